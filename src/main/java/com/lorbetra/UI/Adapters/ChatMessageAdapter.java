/*
 * Shows a chat thread in a RecyclerView, one row per MessageModel in the list passed in. Each
 * row's layout holds a sender pair and a receiver pair of text and image views. bind shows exactly
 * one of the four, chosen by who sent the message and whether its text ends in an image extension.
 * Tapping a shown image opens ImageActivity with the message text under the key "image".
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.DataModels.MessageModel;
import com.lorbetra.R;
import com.lorbetra.UI.Activities.ImageActivity;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.Utilities;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageViewHolder> {
    /**
     * Used only to start ImageActivity when an image is tapped.
     */
    Activity activity;
    private ArrayList<MessageModel> messages;
    public ChatMessageAdapter(Activity activity, ArrayList<MessageModel> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_message, parent, false);
        return new ChatMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatMessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sender_text)
        TextView senderText;
        @BindView(R.id.sender_image)
        ImageView senderImage;
        @BindView(R.id.receiver_text)
        TextView receiverText;
        @BindView(R.id.receiver_image)
        ImageView receiverImage;
        /**
         * Set on each bind so the shared image click handler reads the message this recycled
         * holder now shows.
         */
        private MessageModel mMessage;
        public ChatMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(MessageModel mMessage) {
            this.mMessage = mMessage;
            // Every branch sets the visibility of all four views, because a recycled holder may
            // still show the views of an earlier message.
            if(mMessage.isFrom_you()) {
                // The check ignores case: "photo.PNG" lowercases to "photo.png" and shows as an
                // image, while "photo.gif" shows as text. The message text itself is passed on as
                // the image source.
                if(mMessage.getMessage().toLowerCase().endsWith(".jpg") || mMessage.getMessage().toLowerCase().endsWith(".jpeg") || mMessage.getMessage().toLowerCase().endsWith(".png")) {
                    senderText.setVisibility(View.GONE);
                    senderImage.setVisibility(View.VISIBLE);
                    Utilities.downLoadImage(senderImage, mMessage.getMessage());
                } else {
                    senderText.setVisibility(View.VISIBLE);
                    senderImage.setVisibility(View.GONE);
                    senderText.setText(mMessage.message);
                }
                receiverText.setVisibility(View.GONE);
                receiverImage.setVisibility(View.GONE);
            } else {
                senderText.setVisibility(View.GONE);
                senderImage.setVisibility(View.GONE);
                if(mMessage.getMessage().toLowerCase().endsWith(".jpg") || mMessage.getMessage().toLowerCase().endsWith(".jpeg") || mMessage.getMessage().toLowerCase().endsWith(".png")) {
                    receiverText.setVisibility(View.GONE);
                    receiverImage.setVisibility(View.VISIBLE);
                    Utilities.downLoadImage(receiverImage, mMessage.getMessage());
                } else {
                    receiverText.setVisibility(View.VISIBLE);
                    receiverImage.setVisibility(View.GONE);
                    receiverText.setText(mMessage.message);
                }
            }
        }

        /**
         * Both image views share one handler; only the visible one can be tapped, and it opens the
         * image for mMessage.
         */
        @OnClick({R.id.sender_image, R.id.receiver_image})
        public void onImageClicked() {
            Bundle bundle = new Bundle();
            // The message text goes to ImageActivity under "image", the same string used to load
            // the thumbnail.
            bundle.putString("image", mMessage.getMessage());
            IntentClass.goToActivity(activity, ImageActivity.class, bundle);
        }
    }
}
