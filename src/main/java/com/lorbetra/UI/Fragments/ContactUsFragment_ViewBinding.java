/*
 * Connects a ContactUsFragment to its layout. The loading view becomes both the fragment's field
 * and a click target for onLoadingViewClicked, and the back icon calls onBackClicked. Both clicked
 * views are kept so unbind can remove their listeners, and unbind may run only once.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  private View view2131231027;

  private View view2131230823;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast for the field, because the same view serves both the
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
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
    ContactUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
  }
}
