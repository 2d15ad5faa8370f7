/*
 * Builds the home screen: a news image pager filled from the news list endpoint, and three buttons
 * that each ask MainActivity to push another screen by its id. onCreateView attaches the pager to
 * the news list, which getNews later refills in place, and then starts the request. Failures go to
 * APIModel.handleFailure, whose refresh listener runs getNews again.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.NewsModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.ImagePagerAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root screen: a slider of the news images and the entries to services, offers and the
 * centre.
 */
public class HomeFragment extends Fragment {

    private Activity activity;
    /**
     * Handed to ImagePagerAdapter by reference. getNews clears and refills this same list so the
     * adapter sees the new items.
     */
    private ArrayList<NewsModel> news = new ArrayList<>();
    private ImagePagerAdapter imagePagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();

        imagePagerAdapter = new ImagePagerAdapter(activity, news);
        ViewPager newsPager = view.findViewById(R.id.news_pager);
        newsPager.setAdapter(imagePagerAdapter);
        // For Arabic the pager is turned like its pages (ImagePagerAdapter): it runs right to left.
        if (ConfigurationFile.getCurrentLanguage(activity).equals("ar")) {
            // Only an exact match with "ar" turns the pager. Each new view starts unturned, so the
            // language is checked again on every creation.
            newsPager.setRotationY(180);
        }

        // Each button passes a null bundle. The host activity must be a MainActivity, or the cast
        // fails when the button is tapped.
        view.findViewById(R.id.services_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).pushFragment(GlobalVariables.SERVICES_FRAGMENT_ID, null);
            }
        });
        view.findViewById(R.id.offers_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).pushFragment(GlobalVariables.OFFERS_FRAGMENT_ID, null);
            }
        });
        view.findViewById(R.id.center_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).pushFragment(GlobalVariables.CENTER_FRAGMENT_ID, null);
            }
        });

        // Called on every view creation, so the news reloads whenever the screen is shown again.
        getNews();
        return view;
    }

    private void getNews() {
        // Only the language is sent; the request carries no user id.
        APIModel.getMethod(activity, "/news/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getNews();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A missing status or any non-zero code leaves the current news in place.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<NewsModel>>() {
                        }.getType();
                        // The "news" array is turned back into text and parsed by Gson into
                        // NewsModel objects. A missing key throws JSONException, which is caught
                        // below.
                        ArrayList<NewsModel> list = new Gson().fromJson(response.getJSONArray("news").toString(), type);
                        news.clear();
                        news.addAll(list);
                        // The pager adapter must be told after the in-place change, or the pager
                        // keeps its old page count.
                        imagePagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Only logged; the slider keeps what it showed before.
                    e.printStackTrace();
                }
            }
        });
    }
}
