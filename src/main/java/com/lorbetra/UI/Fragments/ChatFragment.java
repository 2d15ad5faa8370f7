/*
 * Runs one chat screen: onCreateView binds the views, sets the title and loads the message history
 * between the stored user and the user id given in the arguments. Sending builds params with both
 * ids plus either the trimmed text or an encoded gallery image, posts them, and appends the
 * message the server returns. notifyMessage appends pushed messages from the same user. The
 * messages list is shared with ChatMessageAdapter, so each change is followed by an adapter
 * notification and a scroll to the end. A failed request goes to APIModel.handleFailure, which
 * repeats that same request after a token refresh.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.MessageModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Adapters.ChatMessageAdapter;
import com.lorbetra.Utilities.Camera;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat with the user whose id and name come as "id" and "name": the messages so far, and
 * sending text or an image from the gallery.
 */
public class ChatFragment extends Fragment {

    /**
     * Request code that lets onActivityResult recognise the gallery pick among other results.
     */
    private static final int PICK_IMAGE = 100;

    /**
     * Set by ButterKnife.bind; unbind in onDestroyView nulls the bound views, which is why later
     * callbacks check them.
     */
    Unbinder unbinder;
    /**
     * Bound fields are package-private because the binding assigns them directly.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.messages_recycler)
    RecyclerView messagesRecycler;
    @BindView(R.id.message_edit_text)
    EditText messageEditText;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    private Activity activity;
    /**
     * The other user's id, sent as doctor_id in every request and compared with incoming senders.
     */
    private int otherUserId;
    /**
     * Owned here and read by the adapter; every change is made on this list and then announced to
     * the adapter.
     */
    private ArrayList<MessageModel> messages = new ArrayList<>();
    private ChatMessageAdapter chatMessageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // Hidden until a send is in progress.
        loadingView.setVisibility(View.GONE);

        chatMessageAdapter = new ChatMessageAdapter(activity, messages);
        messagesRecycler.setAdapter(chatMessageAdapter);

        if (getArguments() != null) {
            otherUserId = getArguments().getInt("id");
            title.setText(getArguments().getString("name"));
            getMessages();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getMessages() {
        // The logged-in user's id is read from LoginSession at call time, so the session must hold
        // user data before this screen opens.
        APIModel.getMethod(activity, "/user/message/list?user_id=" + LoginSession.getUserData(activity).getId() + "&doctor_id=" + otherUserId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getMessages();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<MessageModel>>() {
                        }.getType();
                        ArrayList<MessageModel> list = new Gson().fromJson(response.getJSONArray("Response").toString(), type);
                        // The full history replaces what is shown, including any message appended
                        // before this reply arrived.
                        messages.clear();
                        messages.addAll(list);
                        chatMessageAdapter.notifyDataSetChanged();
                        scrollToLast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a text ("message") or an image ("image") and shows the message the server stored.
     */
    private void postMessage(final RequestParams params) {
        // params is final so the retry after a token refresh sends the same fields again.
        APIModel.postMethod(activity, "/user/message/send", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        postMessage(params);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        // Only the server's copy is shown, so a message appears once it is stored,
                        // not when Send is tapped.
                        addMessage(new Gson().fromJson(response.getJSONObject("Response").toString(), MessageModel.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading view while the request runs.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The view is null when the user left the chat before the reply; onFinish runs
                // after success and failure alike.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addMessage(MessageModel message) {
        messages.add(message);
        // Only the new last row is announced, so existing rows are not rebound.
        chatMessageAdapter.notifyItemInserted(messages.size() - 1);
        scrollToLast();
    }

    /**
     * The list is unbound once the user has left the chat; an answer may come after that.
     */
    private void scrollToLast() {
        if (messagesRecycler != null) {
            messagesRecycler.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Both ids go with every send; the caller adds either message or image.
     */
    private RequestParams newMessageParams() {
        RequestParams params = new RequestParams();
        params.put("user_id", LoginSession.getUserData(activity).getId());
        params.put("doctor_id", otherUserId);
        return params;
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.attach_button)
    public void onAttachButtonClicked() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and sends nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picked content URI is resolved to a file path, decoded into a bitmap and passed
            // to Camera.convert; an empty result means nothing is sent.
            String image = Camera.convert(BitmapFactory.decodeFile(Camera.getPath(activity, data.getData())));
            if (!image.isEmpty()) {
                RequestParams params = newMessageParams();
                params.put("image", image);
                postMessage(params);
            }
        }
    }

    /**
     * An empty text sends nothing.
     */
    @OnClick(R.id.send_message_button)
    public void onSendMessageButtonClicked() {
        String text = messageEditText.getText().toString().trim();
        if (!text.isEmpty()) {
            RequestParams params = newMessageParams();
            params.put("message", text);
            // The field is cleared before the request finishes; from then on the text lives only
            // in params, which a retry reuses.
            messageEditText.setText("");
            postMessage(params);
        }
    }

    /**
     * A message pushed to this device shows here when it comes from the user of this chat.
     */
    public void notifyMessage(int senderId, String text) {
        // Messages from any other sender are ignored here.
        if (senderId == otherUserId) {
            // false marks the message as sent by the other user.
            addMessage(new MessageModel(text, false));
        }
    }
}
