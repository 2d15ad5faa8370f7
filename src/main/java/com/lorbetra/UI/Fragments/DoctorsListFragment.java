/*
 * Shows the doctors returned by a search request built from the fragment's arguments. onCreateView
 * binds the views and gives the adapter the fragment's own list, then starts the request if
 * arguments exist. A successful response replaces that list's contents in place and notifies the
 * adapter, and the loading overlay stays visible while the request runs. onDestroyView unbinds,
 * after which bound views are null even if a response is still pending.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Adapters.DoctorAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsListFragment extends Fragment {

    Unbinder unbinder;
    private Activity activity;
    @BindView(R.id.doctors_recycler)
    RecyclerView doctorsRecycler;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    private DoctorAdapter doctorAdapter;
    /**
     * The adapter holds this same instance, so the list is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<DoctorModel> allDoctors = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doctors_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        activity = getActivity();

        doctorAdapter = new DoctorAdapter(activity, allDoctors);
        doctorsRecycler.setAdapter(doctorAdapter);


        // Without arguments no request is sent and the list stays empty. Missing keys read as 0
        // for type and speciality and as null for date.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("type");
            String date = bundle.getString("date");
            int speciality = bundle.getInt("speciality");
            getDoctors(type, date, speciality);
        }


        return view;
    }

    private void getDoctors(final int type, final String date, final int speciality) {
        // The query is built by plain concatenation. With type 2 and speciality 5 it ends in
        // "&type=2&date=" + date + "&speciality_id=5".
        APIModel.getMethod(activity, "/search?lang=" + ConfigurationFile.getCurrentLanguage(activity) + "&type=" + type + "&date=" + date + "&speciality_id=" + speciality, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, final String responseString, Throwable throwable) {
                // The refresh listener repeats this exact request, using the same three captured
                // values, whenever handleFailure calls onRefresh.
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getDoctors(type, date, speciality);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only a status object with code 0 updates the list. A missing status or any
                    // other code leaves the previous results on screen.
                    if (jsonObject.has("status")) {
                        int code = jsonObject.getJSONObject("status").getInt("code");
                        if (code == 0) {

                            TypeToken<ArrayList<DoctorModel>> token = new TypeToken<ArrayList<DoctorModel>>() {
                            };
                            // The TypeToken keeps the generic element type, so Gson builds
                            // DoctorModel objects for the Response array rather than maps.
                            ArrayList<DoctorModel> doctors = new Gson().fromJson(jsonObject.getJSONArray("Response").toString(), token.getType());

                            allDoctors.clear();
                            allDoctors.addAll(doctors);
                            doctorAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing Response array ends up here and leaves the
                    // list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The overlay covers the list while the request is running, and onFinish hides it
                // again.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unbound (null) once the screen was left before the answer came.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        activity.onBackPressed();
    }

    /**
     * After unbind the bound fields are null, which the check in onFinish relies on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The empty handler still matters. Attaching a click listener makes the overlay clickable, so
     * while it is visible it absorbs taps meant for the views beneath it.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }
}
