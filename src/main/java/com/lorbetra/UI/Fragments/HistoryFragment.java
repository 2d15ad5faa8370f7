package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetra.API.APIModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Adapters.HistoryPagerAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's appointments in two tabs, upcoming and outgoing.
 */
public class HistoryFragment extends Fragment {

    private Activity activity;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        activity = getActivity();
        viewPager = view.findViewById(R.id.history_pager);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        getHistory();
        return view;
    }

    /**
     * Loads both lists again, keeping the tab shown.
     */
    public void getHistory() {
        APIModel.getMethod(activity, "/appointment/list?lang=" + ConfigurationFile.getCurrentLanguage(activity) + "&user_id=" + LoginSession.getUserData(activity).getId(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getHistory();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // The tabs belong to this screen's view; once it is left there is nothing to
                    // fill.
                    if (isAdded() && response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        showHistory(response.getJSONObject("Response"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showHistory(JSONObject history) throws JSONException {
        String[] lists = new String[2];
        lists[GlobalVariables.TAB_UPCOMING] = "upcoming";
        lists[GlobalVariables.TAB_OUTGOING] = "outgoing";
        int tab = viewPager.getAdapter() == null ? GlobalVariables.TAB_UPCOMING : viewPager.getCurrentItem();

        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getChildFragmentManager(), activity);
        for (String list : lists) {
            adapter.addFragment(HistoryItemFragment.newInstance(history.getJSONArray(list).toString()));
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tab);
    }
}
