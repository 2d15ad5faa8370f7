/*
 * Lists the branches from the branch list endpoint. Each row is the branch name plus, once a
 * latitude is stored in LoginSession, the straight-line distance from that point in kilometres.
 * onCreateView asks for fine location or, if already granted, fetches a fix. permissionRequested
 * continues after the user's answer, and setLocation passes a fix to MainActivity before
 * redrawing. showBranches rebuilds the text rows from branches and the stored position after the
 * branches load, after each fix and on every resume; tapping a row opens a geo: link for that
 * branch.
 */
package com.lorbetra.UI.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.BranchModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.LocationUtilities;
import com.lorbetra.Utilities.MyLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The centre's branches, with their distance once a location is stored; a branch opens the
 * device's maps app at its position. The location permission is asked with request 6518.
 */
public class MapFragment extends Fragment implements MyLocationListener {

    private Activity activity;
    /**
     * Parsed branches. rows holds one display string per branch at the same index, which the click
     * listener relies on when it looks up branches.get(position).
     */
    private ArrayList<BranchModel> branches = new ArrayList<>();
    /**
     * Backing list of the ArrayAdapter, rebuilt in place by showBranches.
     */
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> branchesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        activity = getActivity();

        branchesAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        ListView branchesList = view.findViewById(R.id.branches_list);
        branchesList.setAdapter(branchesAdapter);
        branchesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                BranchModel branch = branches.get(position);
                String geo = branch.getLat() + "," + branch.getLng();
                // For example, lat 24.5, lng 46.7 and name "Main Branch" give
                // geo:24.5,46.7?q=24.5,46.7(Main%20Branch). The name is encoded so its spaces do
                // not break the URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + geo + "?q=" + geo + "(" + Uri.encode(branch.getName()) + ")")));
            }
        });

        // Without permission, the fix waits for permissionRequested. Either way the branches load
        // at once, so the rows first appear without distances unless a position is already stored.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6518);
        } else {
            LocationUtilities.fetchLocation(activity, this, 6518);
        }
        getBranches();
        return view;
    }

    /**
     * The answer to the permission request, handed on by MainActivity.
     */
    public void permissionRequested(boolean permissionGranted) {
        if (permissionGranted) {
            // On a grant, checkLocationAvailable is called rather than fetchLocation. On a denial
            // nothing more is asked, and the rows stay without distances unless a position was
            // stored earlier.
            LocationUtilities.checkLocationAvailable(activity, this, 6518);
        }
    }

    /**
     * Back from the location settings, MainActivity's onResume has stored a fix: show it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // May run before the branches arrive; branches is then empty and the list simply clears.
        showBranches();
    }

    /**
     * MainActivity stores the fix; the distances are then shown from it.
     */
    @Override
    public void setLocation(Location location, int requestCode) {
        ((MainActivity) activity).setLocation(location, requestCode);
        // showBranches ignores location and reads LoginSession, so it only shows this fix if the
        // activity's setLocation has stored it there first.
        showBranches();
    }

    private void showBranches() {
        // Rows are rebuilt from scratch, so each branch appears once and rows index i matches
        // branches index i.
        rows.clear();
        for (BranchModel branch : branches) {
            String row = branch.getName();
            // An empty stored latitude means no position yet, and the row is just the name. The
            // longitude is not checked on its own; it is parsed together with the latitude.
            if (!LoginSession.getLat(activity).equals("")) {
                float[] distance = new float[1];
                // distanceBetween writes metres into distance[0]. Dividing by 1000 and formatting
                // with one decimal in English digits turns 12345 m into " - 12.3 ", followed by
                // the km string.
                Location.distanceBetween(Double.valueOf(LoginSession.getLat(activity)), Double.valueOf(LoginSession.getLng(activity)),
                        branch.getLat(), branch.getLng(), distance);
                row += String.format(Locale.ENGLISH, " - %.1f ", distance[0] / 1000) + activity.getString(R.string.km);
            }
            rows.add(row);
        }
        branchesAdapter.notifyDataSetChanged();
    }

    private void getBranches() {
        // The centre id in the path is fixed; only the language varies.
        APIModel.getMethod(activity, "/center/14/branch/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getBranches();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A non-zero or missing status leaves the previous branches and rows
                    // unchanged.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<BranchModel>>() {
                        }.getType();
                        ArrayList<BranchModel> list = new Gson().fromJson(response.getJSONArray("branches").toString(), type);
                        branches.clear();
                        branches.addAll(list);
                        // Calls showBranches rather than only notifying the adapter, so rows gets
                        // one line per new branch, with distances when a position is stored.
                        showBranches();
                    }
                } catch (JSONException e) {
                    // A missing "branches" key or a bad body is only logged, and the list stays as
                    // it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
