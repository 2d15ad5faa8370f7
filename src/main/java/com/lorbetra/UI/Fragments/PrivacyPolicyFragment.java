/*
 * Loads the app configuration from /Config in the current language each time the view is created.
 * It saves the Response object in the login session as a SocialMediaModel and shows its privacy
 * field as plain text. The loading overlay covers the screen while the request runs, and a failure
 * goes to APIModel.handleFailure with a listener that repeats the request on refresh.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.SocialMediaModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyFragment extends Fragment {

    @BindView(R.id.privacy_policy_text)
    TextView privacyPolicyText;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    Unbinder unbinder;
    private Activity activity;

    public PrivacyPolicyFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        unbinder = ButterKnife.bind(this, view);

        activity = getActivity();

        // The request is sent again whenever the view is recreated, for example when the fragment
        // returns from the back stack.
        getPrivacyPolicy();

        return view;
    }

    private void getPrivacyPolicy() {
        APIModel.getMethod(activity, "/Config?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getPrivacyPolicy();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Any other status code leaves the text as it was. A JSONException is only
                    // printed.
                    if (object.has("status") && object.getJSONObject("status").getInt("code") == 0) {
                        // Gson maps the keys of the Response object onto SocialMediaModel's
                        // fields. The result is saved in the login session even when the view is
                        // already gone, because the save happens before the null check on the
                        // view.
                        Type type = new TypeToken<SocialMediaModel>() {
                        }.getType();
                        SocialMediaModel mediaData = new Gson().fromJson(object.getJSONObject("Response").toString(), type);
                        LoginSession.setSocialMediaData(activity, mediaData);

                        JSONObject response = object.getJSONObject("Response");
                        // fromHtml drops the markup and each run of newlines becomes one line
                        // break. So "<p>A</p><p>B</p>" shows as "A" and "B" on two lines.
                        // Unbound (null) once the screen was left before the answer came.
                        if (privacyPolicyText != null) {
                            privacyPolicyText.setText(Html.fromHtml(response.getString("privacy")).toString().replaceAll("\n+", "\n").trim());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which is what the null checks in the request callbacks
        // rely on.
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        activity.onBackPressed();
    }

    /**
     * The body is empty so that the clickable overlay swallows taps while the request runs.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }

}
