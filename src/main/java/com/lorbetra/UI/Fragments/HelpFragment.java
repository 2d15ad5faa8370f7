/*
 * Shows help text that the server's /Config endpoint returns in the current language. onCreateView
 * binds the views and starts the request at once. A successful answer is stored in the session as
 * social media data, and its help field is shown as plain text. The callbacks check the bound
 * views for null, because unbinding in onDestroyView clears them when the screen is left before
 * the answer comes. Retrying after a failure is left to APIModel.handleFailure, which can call
 * getHelp again through onRefresh.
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

public class HelpFragment extends Fragment {

    private Activity activity;
    Unbinder unbinder;

    @BindView(R.id.help_text) TextView helpText;
    @BindView(R.id.loading_view) FrameLayout loadingView;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();

        // The request starts only after binding, because the handler's onStart uses loadingView.
        getHelp();

        return view;
    }

    /**
     * Sends a GET request to /Config. On failure, handleFailure decides what happens next; if it
     * calls onRefresh, the whole request is sent again.
     */
    private void getHelp() {

        APIModel.getMethod(activity, "/Config?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {

                        getHelp();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // If the status is missing or its code is not 0, nothing is shown. The loading
                    // overlay is still hidden in onFinish.
                    if (jsonObject.has("status") && jsonObject.getJSONObject("status").getInt("code") == 0) {

                        Type type = new TypeToken<SocialMediaModel>(){}.getType();
                        SocialMediaModel socialMediaModel = new Gson().fromJson(jsonObject.getJSONObject("Response").toString(), type);
                        // The same Response object serves two uses: it is stored whole as the
                        // session's social media data and also supplies the help text.
                        LoginSession.setSocialMediaData(activity, socialMediaModel);

                        JSONObject object = jsonObject.getJSONObject("Response");
                        // The help HTML is reduced to plain text, each run of newlines kept as one
                        // line break and outer whitespace trimmed. For example, "<p>Hi</p>\n"
                        // becomes "Hi", and two paragraphs stay on two lines.
                        // Unbound (null) once the screen was left before the answer came.
                        if (helpText != null) {
                            helpText.setText(Html.fromHtml(object.getString("help")).toString().replaceAll("\n+", "\n").trim());
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors and missing keys are only logged. The help text then stays as
                    // the layout set it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // Covers the screen while the request runs.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon) public void onBackClicked() {

        activity.onBackPressed();
    }

    /**
     * The empty handler makes the overlay take taps while it is shown.
     */
    @OnClick(R.id.loading_view) public void onLoadingViewClicked() {

    }
}
