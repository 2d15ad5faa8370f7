/*
 * Builds a two-tab pager of appointment lists and fills both tabs from one request. onCreateView
 * creates the pager adapter once, adds one HistoryItemFragment for each entry of LISTS, links the
 * pager to the tab strip, then calls getHistory. getHistory asks for the current user's
 * appointments in the current language. On success, the "Response" object holds one JSON array per
 * key of LISTS, and each array is passed as text to the tab at the same index. A failed request
 * goes to APIModel.handleFailure, whose refresh listener runs getHistory again.
 */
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

    /**
     * Maps a tab index to the key of its array in the response, indexed by the tab constants, so
     * LISTS[i] and pager page i must name the same list. Its length also fixes how many tabs are
     * created and filled.
     */
    private static final String[] LISTS = new String[2];

    static {
        LISTS[GlobalVariables.TAB_UPCOMING] = "upcoming";
        LISTS[GlobalVariables.TAB_OUTGOING] = "outgoing";
    }

    private Activity activity;
    /**
     * Kept while this screen lives, so that its pages are the ones the child fragment manager
     * restores when the screen is shown again.
     */
    private HistoryPagerAdapter historyPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        activity = getActivity();
        // Only the first view creation builds the adapter. A recreated view reuses it, so the
        // pager keeps the same child fragments instead of adding two more each time.
        if (historyPagerAdapter == null) {
            historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), activity);
            for (int tab = 0; tab < LISTS.length; tab++) {
                historyPagerAdapter.addFragment(new HistoryItemFragment());
            }
        }
        ViewPager viewPager = view.findViewById(R.id.history_pager);
        viewPager.setAdapter(historyPagerAdapter);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Runs on every view creation, so each return to this screen reloads both lists.
        getHistory();
        return view;
    }

    /**
     * Loads both lists again.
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
                    // A missing status or a non-zero code leaves the tabs as they were, with no
                    // message to the user.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        JSONObject history = response.getJSONObject("Response");
                        // Tab i receives history[LISTS[i]]; for example, the TAB_UPCOMING tab gets
                        // the "upcoming" array. setHistory stores the text even when that tab's
                        // view does not exist yet.
                        for (int tab = 0; tab < LISTS.length; tab++) {
                            ((HistoryItemFragment) historyPagerAdapter.getItem(tab)).setHistory(history.getJSONArray(LISTS[tab]).toString());
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body, or a missing "Response" or list key, ends here with only a
                    // stack trace. Tabs filled before the failing key keep their new list.
                    e.printStackTrace();
                }
            }
        });
    }
}
