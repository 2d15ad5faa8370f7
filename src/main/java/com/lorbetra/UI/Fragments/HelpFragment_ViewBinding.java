/*
 * Connects HelpFragment to its layout. The constructor stores help_text and loading_view in the
 * fragment's fields and forwards clicks on loading_view and back_icon to the fragment's handlers.
 * unbind sets those fields to null and detaches both listeners, and it may run only once.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which makes a second call throw.
   */
  private HelpFragment target;

  private View view2131231027;

  private View view2131230823;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    target.helpText = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'helpText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    // back_icon is only a click target, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Setting the fields to null is what the fragment's null checks in its request callbacks rely on
   * after the screen is closed.
   */
  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpText = null;
    target.loadingView = null;

    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
  }
}
