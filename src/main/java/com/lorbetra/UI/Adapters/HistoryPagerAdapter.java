package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorbetra.R;
import com.lorbetra.UI.Fragments.HistoryItemFragment;
import com.lorbetra.Utilities.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the history tabs as pages of a view pager, taken from a list of fragments added in
 * order. Each fragment's index in the list is its page position, and getPageTitle maps the
 * positions equal to GlobalVariables.TAB_UPCOMING and TAB_OUTGOING to their string resources. The
 * activity is kept only to resolve those strings.
 */
public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments must be added in the same order as the tab constants for the titles to line up
     * with the pages.
     */
    private final List<HistoryItemFragment> mFragmentList = new ArrayList<>();
    private Activity activity;

    public HistoryPagerAdapter(FragmentManager fm, Activity activityIn) {
        super(fm);
        activity = activityIn;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so each position always gives the same fragment object.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(HistoryItemFragment fragment) {
        // Only appends to the list. Adding after the pager has read the count needs
        // notifyDataSetChanged on this adapter.
        mFragmentList.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The upcoming and outgoing tabs are titled. Any other position gets an empty title.
        switch (position) {

            case GlobalVariables.TAB_UPCOMING:
                return activity.getString(R.string.upcoming);
            case GlobalVariables.TAB_OUTGOING:
                return activity.getString(R.string.outgoing);
        }
        return "";
    }
}
