/*
 * Shows one list of appointments held as JSON text in the fragment's arguments under HISTORY_DATA.
 * The constructor starts it as an empty array. setHistory replaces the text, and showHistory
 * parses it with Gson into items, which the recycler adapter reads, then refreshes the adapter.
 * Because the data lives in the arguments, a view created later or recreated shows the latest
 * list.
 */
package com.lorbetra.UI.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetra.DataModels.HistoryItemModel;
import com.lorbetra.R;
import com.lorbetra.UI.Adapters.HistoryItemRecyclerViewAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * One tab of HistoryFragment: the appointments passed as JSON under HISTORY_DATA.
 */
public class HistoryItemFragment extends Fragment {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<HistoryItemModel> items = new ArrayList<>();
    private HistoryItemRecyclerViewAdapter historyAdapter;

    public HistoryItemFragment() {
        Bundle args = new Bundle();
        // Defaults to an empty array, so showHistory parses to no items before any data arrives.
        args.putString(GlobalVariables.HISTORY_DATA, "[]");
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_item_list, container, false);
        // The parent is cast to HistoryFragment, so this fragment must be a child of one.
        historyAdapter = new HistoryItemRecyclerViewAdapter(getActivity(), (HistoryFragment) getParentFragment(), items);
        ((RecyclerView) view).setAdapter(historyAdapter);
        showHistory();
        return view;
    }

    /**
     * Keeps the appointments (JSON) with the fragment's arguments and shows them.
     */
    public void setHistory(String history) {
        getArguments().putString(GlobalVariables.HISTORY_DATA, history);
        showHistory();
    }

    private void showHistory() {
        // Before onCreateView the adapter is null and nothing is parsed. The stored text is shown
        // once the view is made, since onCreateView calls this again.
        if (historyAdapter != null) {
            items.clear();
            items.addAll((ArrayList<HistoryItemModel>) new Gson().fromJson(getArguments().getString(GlobalVariables.HISTORY_DATA),
                    new TypeToken<ArrayList<HistoryItemModel>>() {
                    }.getType()));
            historyAdapter.notifyDataSetChanged();
        }
    }
}
