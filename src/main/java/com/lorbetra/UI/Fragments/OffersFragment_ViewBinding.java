/*
 * Binds OffersFragment's recycler field and back-icon click at construction; unbind clears both
 * and throws if called a second time.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class OffersFragment_ViewBinding implements Unbinder {
  private OffersFragment target;

  /**
   * Holds the back icon so unbind can remove its listener.
   */
  private View view2131230823;

  @UiThread
  public OffersFragment_ViewBinding(final OffersFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the field description if the id is missing or not a RecyclerView.
    target.offersRecycler = Utils.findRequiredViewAsType(source, R.id.offers_recycler, "field 'offersRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind reaches the throw above.
    this.target = null;

    target.offersRecycler = null;

    view2131230823.setOnClickListener(null);
    view2131230823 = null;
  }
}
