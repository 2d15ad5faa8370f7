/*
 * Lists offers fetched from the server in a RecyclerView. onCreateView binds the view, gives an
 * OfferAdapter the same allOffers list this fragment holds, and requests "/offer/list" in the
 * current language. On status code 0 the list is refilled in place from the "offers" array and the
 * adapter is told to redraw. The host activity's loadingView, reached by casting to MainActivity,
 * is shown while the request runs.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.OfferModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.OfferAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment {

    private Activity activity;
    Unbinder unbinder;
    @BindView(R.id.offers_recycler)
    RecyclerView offersRecycler;
    private OfferAdapter offerAdapter;
    /**
     * The adapter holds this very list, so it is only cleared and refilled, never replaced; a new
     * list would leave the adapter showing the old one.
     */
    private ArrayList<OfferModel> allOffers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        offerAdapter = new OfferAdapter(activity, allOffers);
        offersRecycler.setAdapter(offerAdapter);
        // The list is requested again each time the view is created.
        getOffers();
        return view;
    }

    private void getOffers() {
        APIModel.getMethod(activity, "/offer/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                ((MainActivity) activity).loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The refresh listener repeats the whole request through getOffers.
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getOffers();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // A missing "status" object makes getJSONObject throw, which is caught and
                    // only logged; any code other than 0 leaves the list as it was.
                    if (response.getJSONObject("status").getInt("code") == 0) {
                        // The anonymous TypeToken subclass keeps the element type at run time, so
                        // Gson builds OfferModel objects.
                        Type type = new TypeToken<ArrayList<OfferModel>>() {
                        }.getType();
                        // Clearing first makes a repeated fetch replace the list instead of
                        // appending to it.
                        allOffers.clear();
                        allOffers.addAll((ArrayList<OfferModel>) new Gson().fromJson(response.getJSONArray("offers").toString(), type));
                        offerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((MainActivity) activity).loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets offersRecycler back to null and removes the back icon's listener.
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        activity.onBackPressed();
    }
}
