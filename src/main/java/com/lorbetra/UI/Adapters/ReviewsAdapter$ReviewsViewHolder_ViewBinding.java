/*
 * Connects a ReviewsAdapter.ReviewsViewHolder to the five views of its review row. The constructor
 * finds each view by id in the row view and assigns it to the holder, and unbind nulls the same
 * fields so the holder no longer references them.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbetra.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewsAdapter$ReviewsViewHolder_ViewBinding implements Unbinder {
  private ReviewsAdapter.ReviewsViewHolder target;

  @UiThread
  public ReviewsAdapter$ReviewsViewHolder_ViewBinding(ReviewsAdapter.ReviewsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not of the
    // stated type, for example if user_image is not a CircleImageView.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.reviewDate = Utils.findRequiredViewAsType(source, R.id.review_date, "field 'reviewDate'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.reviewContent = Utils.findRequiredViewAsType(source, R.id.review_content, "field 'reviewContent'", TextView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'rateBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsAdapter.ReviewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Resetting target first means any later unbind call hits the exception above.
    this.target = null;

    target.userImage = null;
    target.reviewDate = null;
    target.userName = null;
    target.reviewContent = null;
    target.rateBar = null;
  }
}
