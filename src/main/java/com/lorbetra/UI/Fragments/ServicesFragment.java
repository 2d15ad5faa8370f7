/*
 * Fills a RecyclerView of services from the server. onCreateView inflates the layout, binds a
 * ServiceAdapter to the services list and then starts getServices. The request asks /service/list
 * in the current language. A reply whose status code is 0 has its services array parsed by Gson
 * and copied into the same list the adapter holds, and the adapter is then told to redraw. A
 * failed request goes to APIModel.handleFailure with a listener that repeats the request.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.ServiceModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Adapters.ServiceAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The services grid; a tile opens the service's details.
 */
public class ServicesFragment extends Fragment {

    private Activity activity;
    /**
     * The adapter is given this very list, so it is refilled in place with clear and addAll rather
     * than replaced; a new list would leave the adapter showing the old one.
     */
    private ArrayList<ServiceModel> services = new ArrayList<>();
    private ServiceAdapter serviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        activity = getActivity();

        serviceAdapter = new ServiceAdapter(activity, services);
        ((RecyclerView) view.findViewById(R.id.services_recycler)).setAdapter(serviceAdapter);

        getServices();
        return view;
    }

    private void getServices() {
        APIModel.getMethod(activity, "/service/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // Runs the same request again, with the same path and a new handler.
                        getServices();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A reply without a status object, or with a non-zero code, leaves the list
                    // and the screen as they were. A status without an int code throws
                    // JSONException, which is only printed.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<ServiceModel>>() {
                        }.getType();
                        // With code 0 but no services array, getJSONArray throws before the list
                        // is cleared, so the old entries stay on screen.
                        ArrayList<ServiceModel> list = new Gson().fromJson(response.getJSONArray("services").toString(), type);
                        services.clear();
                        services.addAll(list);
                        serviceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
