/*
 * Wires an AllPostsViewHolder to its item layout. The constructor looks up the title and content
 * views by id and stores them in the holder's fields. It also attaches a debounced click listener
 * to the read-more view, and that listener calls onReadMoreClicked. unbind reverses this once by
 * nulling the holder's fields and detaching the listener.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;
import com.lorbetra.Utilities.VerticalTextView;

public class AllPostsAdapter$AllPostsViewHolder_ViewBinding implements Unbinder {
  private AllPostsAdapter.AllPostsViewHolder target;

  /**
   * Keeps the read-more view so unbind can remove the listener attached to it.
   */
  private View view2131231192;

  @UiThread
  public AllPostsAdapter$AllPostsViewHolder_ViewBinding(final AllPostsAdapter.AllPostsViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and it names the field in the message.
    target.verticalTextView = Utils.findRequiredViewAsType(source, R.id.vertical_text_view, "field 'verticalTextView'", VerticalTextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_more_text, "method 'onReadMoreClicked'");
    view2131231192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadMoreClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPostsAdapter.AllPostsViewHolder target = this.target;
    // A second unbind call fails here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalTextView = null;
    target.postContent = null;

    view2131231192.setOnClickListener(null);
    view2131231192 = null;
  }
}
