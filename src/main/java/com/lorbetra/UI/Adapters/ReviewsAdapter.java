/*
 * Shows a list of reviews. The adapter inflates item_review rows and passes each position's
 * ReviewModel to ReviewsViewHolder.bind, which loads the reviewer image, formats the creation time
 * as a date, and fills the name, text and star rating. Unlike the offer and service lists, these
 * rows have no click handling.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.ReviewModel;
import com.lorbetra.R;
import com.lorbetra.Utilities.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewsViewHolder> {
    /**
     * Kept by reference; its size is the item count, and positions index straight into it.
     */
    private ArrayList<ReviewModel> reviews;
    Activity activity;

    public ReviewsAdapter(Activity activity, ArrayList<ReviewModel> reviews) {
        this.activity = activity;
        this.reviews = reviews;
    }

    @Override
    public ReviewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewsViewHolder holder, int position) {
        holder.bind(reviews.get(position));
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public class ReviewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_image)
        CircleImageView userImage;
        @BindView(R.id.review_date)
        TextView reviewDate;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.review_content)
        TextView reviewContent;
        @BindView(R.id.rate_bar)
        RatingBar rateBar;

        public ReviewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ReviewModel review) {
            Utilities.downLoadImage(userImage, review.getImg(), R.drawable.ic_broken_image);
            reviewDate.setText(Utilities.formatTimeToDate(review.getCreated_at()));
            // Only the English name field is shown, whatever the app language.
            userName.setText(review.getName_en());
            // Null or empty content still sets the text to empty, so a recycled row does not keep
            // the previous review's text.
            if(review.getContent() != null && !review.getContent().isEmpty())
                reviewContent.setText(review.getContent());
            else
                reviewContent.setText("");
            // The star value goes to the rating bar as is; the bar's own step and maximum decide
            // how it is drawn.
            rateBar.setRating(review.getStars());
        }
    }
}
