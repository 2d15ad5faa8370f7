/*
 * Shows a doctor's posts in a list. onCreateView attaches an adapter over the blogs list, then,
 * when arguments exist, sets the title and fetches /doctor/{id}/blog/list in the stored language.
 * A reply with status code 0 replaces the list's contents and refreshes the adapter; any other
 * reply changes nothing. A failed request goes to APIModel.handleFailure, whose token refresh
 * calls getPosts again.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.BlogModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Adapters.AllPostsAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The posts of the doctor whose id and name come as "id" and "name".
 */
public class AllPostsFragment extends Fragment {

    private Activity activity;
    private int doctorId;
    /**
     * The adapter holds this same list, so it is emptied and refilled in place, never replaced.
     */
    private ArrayList<BlogModel> blogs = new ArrayList<>();
    private AllPostsAdapter allPostsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_posts, container, false);
        activity = getActivity();

        allPostsAdapter = new AllPostsAdapter(activity, blogs);
        ((RecyclerView) view.findViewById(R.id.posts_recycler)).setAdapter(allPostsAdapter);

        // Without arguments no request is sent and the list stays empty.
        if (getArguments() != null) {
            doctorId = getArguments().getInt("id");
            ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("name"));
            getPosts();
        }
        return view;
    }

    private void getPosts() {
        APIModel.getMethod(activity, "/doctor/" + doctorId + "/blog/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getPosts();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A missing status leaves the list as it was; a status without an integer code
                    // throws and lands in the catch.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<BlogModel>>() {
                        }.getType();
                        // The TypeToken tells Gson the elements are BlogModel, since a plain
                        // ArrayList class loses its element type.
                        ArrayList<BlogModel> list = new Gson().fromJson(response.getJSONArray("blogs").toString(), type);
                        blogs.clear();
                        blogs.addAll(list);
                        allPostsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
