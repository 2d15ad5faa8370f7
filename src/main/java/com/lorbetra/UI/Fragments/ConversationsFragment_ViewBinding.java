/*
 * Connects a ConversationsFragment to its layout. The recycler and loading overlay are stored in
 * the fragment's fields, and the back icon gets a debounced listener that calls onBackIconClicked.
 * unbind clears those fields and the listener, and throws if called a second time.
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

public class ConversationsFragment_ViewBinding implements Unbinder {
  private ConversationsFragment target;

  private View view2131230823;

  @UiThread
  public ConversationsFragment_ViewBinding(final ConversationsFragment target, View source) {
    this.target = target;

    View view;
    target.messagesRecycler = Utils.findRequiredViewAsType(source, R.id.messages_recycler, "field 'messagesRecycler'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesRecycler = null;
    target.loadingView = null;

    // Removing the listener drops the anonymous class that holds the fragment, so the view no
    // longer keeps it reachable.
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
  }
}
