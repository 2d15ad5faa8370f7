/*
 * Shows the reviews of one doctor. onCreateView attaches an adapter over the reviews list and,
 * only when arguments exist, reads the DoctorModel parcel under "doctor" and calls getReviews.
 * getReviews requests that doctor's review list, parses Response.reviews with Gson and refills the
 * shared list in place before notifying the adapter. Failures go to APIModel.handleFailure, whose
 * refresh listener can run getReviews again.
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
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.DataModels.ReviewModel;
import com.lorbetra.R;
import com.lorbetra.UI.Adapters.ReviewsAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews of the doctor passed under "doctor".
 */
public class ReviewsFragment extends Fragment {

    private Activity activity;
    private DoctorModel doctor;
    /**
     * Owned here but read by ReviewsAdapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<ReviewModel> reviews = new ArrayList<>();
    private ReviewsAdapter reviewsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        activity = getActivity();

        reviewsAdapter = new ReviewsAdapter(activity, reviews);
        ((RecyclerView) view.findViewById(R.id.reviews_recycler)).setAdapter(reviewsAdapter);

        // Without arguments, no request is made and the list stays empty.
        if (getArguments() != null) {
            doctor = getArguments().getParcelable("doctor");
            getReviews();
        }
        return view;
    }

    private void getReviews() {
        // The path carries the doctor's id, so id 7 gives /doctor/7/review/list. Unlike the other
        // list requests in these screens, no lang parameter is sent.
        APIModel.getMethod(activity, "/doctor/" + doctor.getId() + "/review/list", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getReviews();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A non-zero or missing status keeps the reviews already shown.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<ArrayList<ReviewModel>>() {
                        }.getType();
                        // The list sits one level down, under "Response" and then "reviews". A
                        // missing key at either level throws JSONException.
                        ArrayList<ReviewModel> list = new Gson().fromJson(response.getJSONObject("Response").getJSONArray("reviews").toString(), type);
                        reviews.clear();
                        reviews.addAll(list);
                        reviewsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Only logged; the user sees no message and the list is unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
