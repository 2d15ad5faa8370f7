/*
 * Binds DoctorsListFragment to its layout. The constructor stores the recycler and the loading
 * overlay in the fragment and attaches debounced click listeners that forward to
 * onLoadingViewClicked and onBackClicked. unbind clears those fields and listeners, and may run
 * only once.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class DoctorsListFragment_ViewBinding implements Unbinder {
  private DoctorsListFragment target;

  /**
   * Kept so that unbind can detach the listeners. The back icon has no field in the fragment, so
   * this is its only reference.
   */
  private View loadingViewView;

  private View backIconView;

  @UiThread
  public DoctorsListFragment_ViewBinding(final DoctorsListFragment target, View source) {
    this.target = target;

    View view;
    target.doctorsRecycler = Utils.findRequiredViewAsType(source, R.id.doctors_recycler, "field 'doctorsRecycler'", RecyclerView.class);
    // Looked up once as a View, so the same instance is both cast into loadingView and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    loadingViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    backIconView = view;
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
    DoctorsListFragment target = this.target;
    // A repeat call to unbind throws here instead of dereferencing the view fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorsRecycler = null;
    target.loadingView = null;

    // Removing each listener drops its captured reference to the fragment.
    loadingViewView.setOnClickListener(null);
    loadingViewView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
