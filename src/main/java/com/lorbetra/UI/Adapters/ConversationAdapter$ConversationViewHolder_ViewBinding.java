/*
 * Wires a ConversationViewHolder to its item layout by storing the circular image, name and
 * message views in the holder's fields. It throws if any id is missing or has another type. unbind
 * nulls the three fields again and can run only once.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbetra.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationAdapter$ConversationViewHolder_ViewBinding implements Unbinder {
  private ConversationAdapter.ConversationViewHolder target;

  @UiThread
  public ConversationAdapter$ConversationViewHolder_ViewBinding(ConversationAdapter.ConversationViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.ConversationViewHolder target = this.target;
    // Thrown on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.message = null;
  }
}
