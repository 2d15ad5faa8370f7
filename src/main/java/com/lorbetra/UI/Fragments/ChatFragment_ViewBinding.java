/*
 * Connects a ChatFragment to its inflated layout. The constructor finds four required views and
 * stores them in the fragment's fields, then puts debounced click listeners on three more views
 * that call the fragment's handlers. Each clicked view is also kept in a field of this class so
 * that unbind can detach its listener. unbind runs once, after construction; a second call throws
 * because the target has already been cleared.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

/**
 * Holds the fragment and the clicked views between construction and unbind. All of them are set to
 * null when unbind runs.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View view2131230823;

  private View view2131230819;

  private View view2131231237;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.messagesRecycler = Utils.findRequiredViewAsType(source, R.id.messages_recycler, "field 'messagesRecycler'", RecyclerView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'messageEditText'", EditText.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    // The description string names the binding in the error that ButterKnife raises when the
    // layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    view2131230823 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before it calls doClick, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_button, "method 'onAttachButtonClicked'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_button, "method 'onSendMessageButtonClicked'");
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Reading target into a local and clearing the field first makes any later unbind call fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.messagesRecycler = null;
    target.messageEditText = null;
    target.loadingView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
  }
}
