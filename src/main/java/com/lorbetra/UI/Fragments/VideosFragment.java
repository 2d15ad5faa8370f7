/*
 * Lists video titles from the server in a ListView and opens a tapped row's link. Two parallel
 * lists hold the data: titles feeds the ArrayAdapter, and urls is filled at the same indexes and
 * read by row position on a tap, then handed to IntentClass.goToLink. getVideos asks /videos in
 * the current language. On a status code of 0 it rebuilds both lists from the videos array and
 * redraws the adapter. A failed request goes to APIModel.handleFailure with a listener that
 * repeats it.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorbetra.API.APIModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.Utilities.IntentClass;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The centre's videos by title; a row opens the video's link.
 */
public class VideosFragment extends Fragment {

    private Activity activity;
    /**
     * titles and urls are kept in the same order, so urls.get(position) is the link of the title
     * shown in that row.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayAdapter<String> videosAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        activity = getActivity();

        // The adapter shows titles itself, so the list must be changed in place for the rows to
        // follow it.
        videosAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles);
        ListView videosList = view.findViewById(R.id.videos_list);
        videosList.setAdapter(videosAdapter);
        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                IntentClass.goToLink(activity, urls.get(position));
            }
        });

        getVideos();
        return view;
    }

    private void getVideos() {
        APIModel.getMethod(activity, "/videos?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // Repeats the whole request with the same path and a new handler.
                        getVideos();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // Any reply without status code 0 leaves both lists and the rows unchanged.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        JSONArray videos = response.getJSONArray("videos");
                        // Both lists are emptied together so that indexes restart at 0 in each.
                        titles.clear();
                        urls.clear();
                        // Each pass adds a title and its url, so index i matches in both lists;
                        // for example, videos[2] becomes row 2, and a tap on it opens urls.get(2).
                        for (int i = 0; i < videos.length(); i++) {
                            titles.add(videos.getJSONObject(i).getString("title"));
                            urls.add(videos.getJSONObject(i).getString("url"));
                        }
                        // Required because the lists were changed directly; the ListView redraws
                        // only when the adapter reports the change.
                        videosAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
