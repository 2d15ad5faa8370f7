/*
 * Wires a ChatMessageViewHolder to its item layout. The constructor stores the sender and receiver
 * text and image views in the holder's fields. It attaches a debounced click listener to each
 * image view, and both listeners call onImageClicked. unbind clears the four fields and detaches
 * both listeners, and it can run only once.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class ChatMessageAdapter$ChatMessageViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ChatMessageViewHolder target;

  /**
   * The sender image view, kept so unbind can remove its listener.
   */
  private View view2131231238;

  /**
   * The receiver image view, kept for the same reason.
   */
  private View view2131231194;

  @UiThread
  public ChatMessageAdapter$ChatMessageViewHolder_ViewBinding(final ChatMessageAdapter.ChatMessageViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.senderText = Utils.findRequiredViewAsType(source, R.id.sender_text, "field 'senderText'", TextView.class);
    // Looked up once as a plain View so the same reference can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.sender_image, "field 'senderImage' and method 'onImageClicked'");
    // castView throws if the view at this id is not an ImageView.
    target.senderImage = Utils.castView(view, R.id.sender_image, "field 'senderImage'", ImageView.class);
    view2131231238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.receiverText = Utils.findRequiredViewAsType(source, R.id.receiver_text, "field 'receiverText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.receiver_image, "field 'receiverImage' and method 'onImageClicked'");
    target.receiverImage = Utils.castView(view, R.id.receiver_image, "field 'receiverImage'", ImageView.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageAdapter.ChatMessageViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderText = null;
    target.senderImage = null;
    target.receiverText = null;
    target.receiverImage = null;

    view2131231238.setOnClickListener(null);
    view2131231238 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
  }
}
