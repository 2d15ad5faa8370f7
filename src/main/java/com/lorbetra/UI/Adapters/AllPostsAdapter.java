/*
 * Shows blog posts in a RecyclerView, one row per BlogModel in the list passed in. The adapter
 * inflates item_all_posts rows and hands each position's model to AllPostsViewHolder.bind, which
 * shows the title and a plain-text body. Tapping read more builds a dialog from dialog_read_more
 * with the post's image, title and full text. The list is kept by reference, so rows show changes
 * to it only after the adapter is notified.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.DataModels.BlogModel;
import com.lorbetra.R;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.VerticalTextView;

import java.util.ArrayList;

public class AllPostsAdapter extends RecyclerView.Adapter<AllPostsAdapter.AllPostsViewHolder> {
    /**
     * Needed to build the read-more dialog and to get its layout inflater.
     */
    Activity activity;
    private ArrayList<BlogModel> blogs;
    public AllPostsAdapter(Activity activity, ArrayList<BlogModel> blogs) {
        this.activity = activity;
        this.blogs = blogs;
    }

    @Override
    public AllPostsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_posts, parent, false);
        return new AllPostsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllPostsViewHolder holder, int position) {
        holder.bind(blogs.get(position));
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    /**
     * An inner class, so onReadMoreClicked can reach the adapter's activity.
     */
    public class AllPostsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vertical_text_view)
        VerticalTextView verticalTextView;
        @BindView(R.id.post_content)
        TextView postContent;
        /**
         * Set by bind and read by onReadMoreClicked, so the dialog shows the post last bound to
         * this recycled holder.
         */
        private BlogModel blog;
        public AllPostsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(BlogModel blog) {
            this.blog = blog;
            // The title is wrapped in a font tag so Html.fromHtml renders it in a fixed color.
            verticalTextView.setText(Html.fromHtml("<font color=\"#ffffff\">"+blog.getTitle()+"</font>"));
            // The HTML is parsed, then toString drops the styling, every newline is removed
            // without a space, and the ends are trimmed. For example, "Line one\nLine two "
            // becomes "Line oneLine two".
            postContent.setText(Html.fromHtml(blog.getBlog()).toString().replaceAll("\n", "").trim());
        }

        @OnClick({R.id.read_more_text})
        public void onReadMoreClicked() {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with a null parent, since the dialog supplies its own window.
            View dialogView = inflater.inflate(R.layout.dialog_read_more, null);
            dialogBuilder.setView(dialogView);
            ImageView blogImageView = dialogView.findViewById(R.id.blog_image);
            TextView blogTitle = dialogView.findViewById(R.id.blog_title);
            TextView blogContent = dialogView.findViewById(R.id.blog_content);
            ImageView closeDialog = dialogView.findViewById(R.id.close_dialog);
            final AlertDialog dialog = dialogBuilder.create();
            // The window background is made transparent so the default dialog frame does not show
            // around the layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // The image loads after show(), and ic_broken_image is passed as the fallback
            // drawable.
            Utilities.downLoadImage(blogImageView, blog.getImg(), R.drawable.ic_broken_image);
            blogTitle.setText(Html.fromHtml(blog.getTitle()).toString().replaceAll("\n", "").trim());
            blogContent.setText(Html.fromHtml(blog.getBlog()).toString().replaceAll("\n", "").trim());
            // The close icon dismisses the dialog; the final local lets the listener reach it.
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
