/*
 * Lists conversations in a RecyclerView, one row per ConversationModel in the list passed in. Each
 * row shows the user's image, the name and the conversation's message text. Tapping a row asks the
 * hosting MainActivity to push the chat fragment, with the conversation's doctor id and user name
 * in a bundle.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.ConversationModel;
import com.lorbetra.R;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    /**
     * Cast to MainActivity when a row is tapped, so this adapter must be created with a
     * MainActivity or the tap throws ClassCastException.
     */
    Activity activity;
    private ArrayList<ConversationModel> conversations;
    public ConversationAdapter(Activity activity, ArrayList<ConversationModel> conversations) {
        this.activity = activity;
        this.conversations = conversations;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversations, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        holder.bind(conversations.get(position));
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        CircleImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.message)
        TextView message;
        public ConversationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final ConversationModel conversation) {
            Utilities.downLoadImage(image, conversation.getUser().getImg());
            // HTML in the name is parsed to plain text, newlines are removed without a space, and
            // the ends are trimmed. For example, "Ann\nLee" shows as "AnnLee".
            name.setText(Html.fromHtml(conversation.getUser().getName()).toString().replaceAll("\n", "").trim());
            message.setText(Html.fromHtml(conversation.getMessage()).toString().replaceAll("\n", "").trim());
            // The listener is replaced on every bind so a recycled row opens the conversation now
            // bound to it; the final parameter lets the listener capture that conversation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The chat fragment receives the doctor id under "id" and the raw name under
                    // "name", not the cleaned text shown in the row.
                    bundle.putInt("id", conversation.getDoctor_id());
                    bundle.putString("name", conversation.getUser().getName());
                    ((MainActivity) activity).pushFragment(GlobalVariables.CHAT_FRAGMENT_ID, bundle);
                }
            });
        }
    }
}
