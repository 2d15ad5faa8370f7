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

    public static HistoryItemFragment newInstance(String history) {
        Bundle args = new Bundle();
        args.putString(GlobalVariables.HISTORY_DATA, history);
        HistoryItemFragment fragment = new HistoryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_item_list, container, false);
        ArrayList<HistoryItemModel> items = new Gson().fromJson(getArguments().getString(GlobalVariables.HISTORY_DATA),
                new TypeToken<ArrayList<HistoryItemModel>>() {
                }.getType());
        ((RecyclerView) view).setAdapter(new HistoryItemRecyclerViewAdapter(getActivity(), (HistoryFragment) getParentFragment(), items));
        return view;
    }
}
