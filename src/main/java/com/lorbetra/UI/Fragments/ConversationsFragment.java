/*
 * Lists the user's message rooms. Each resume fetches "/user/message/rooms" for the stored user
 * id. When the status code is 0, the fetched rooms replace the contents of allConversations and
 * the adapter, built over that same list in onCreateView, is notified. A loading overlay and
 * isLoading bracket each request. Failures go to APIModel.handleFailure, whose refresh callback
 * repeats the fetch.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.ConversationModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Adapters.ConversationAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationsFragment extends Fragment {


    Unbinder unbinder;
    private Activity activity;
    /**
     * True from a request's onStart until its onFinish.
     */
    private boolean isLoading = false;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    @BindView(R.id.messages_recycler)
    RecyclerView messagesRecycler;

    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned.
     */
    private ArrayList<ConversationModel> allConversations = new ArrayList<>();
    private ConversationAdapter conversationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversations, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        loadingView.setVisibility(View.GONE);

        // The adapter receives the same list object the fetch later fills.
        conversationAdapter = new ConversationAdapter(activity, allConversations);
        messagesRecycler.setAdapter(conversationAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        activity.onBackPressed();
    }

    private void getConversations() {

        // The user id is appended straight to the query string of the request path.
        APIModel.getMethod(activity, "/user/message/rooms?user_id=" +
                        LoginSession.getUserData(activity).getId(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoading = false;
                        // Unbound (null) once the screen was left before the answer came.
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONObject jsonObjectStatus = jsonObject.getJSONObject("status");
                            // Any other code leaves the current list as it is and shows nothing.
                            if (jsonObjectStatus.getInt("code") == 0) {
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds ConversationModel objects, not plain maps.
                                Type listType = new TypeToken<ArrayList<ConversationModel>>() {
                                }.getType();
                                ArrayList<ConversationModel> conversations = new Gson().fromJson(
                                        jsonObject.getJSONArray("Response").toString(), listType
                                );
                                // Clearing before adding replaces the list: with 3 rooms shown and
                                // 2 in the response, the list holds 2 afterwards.
                                allConversations.clear();
                                allConversations.addAll(conversations);
                                conversationAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                // Runs the same fetch again through the refresh path.
                                getConversations();
                            }
                        });
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the rooms each time the fragment comes
        // back to the foreground.
        getConversations();
    }
}
