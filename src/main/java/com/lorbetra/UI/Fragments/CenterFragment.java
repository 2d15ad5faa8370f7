/*
 * Fills one screen from two independent requests sent together in onCreateView: one for the name,
 * description and image under path /center/14, one for the branch list under the same id. Either
 * may answer first, and each writes only its own views. On failure each hands its status to
 * APIModel.handleFailure and, after a token refresh, repeats only itself. Both ask in the language
 * stored by ConfigurationFile.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbetra.API.APIModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.Utilities.Utilities;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The centre's name, image, description and branches.
 */
public class CenterFragment extends Fragment {

    private Activity activity;
    /**
     * Looked up once in onCreateView and written later from the response callbacks.
     */
    private TextView centerName, centerDescription, branchesText;
    private ImageView centerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        activity = getActivity();
        centerName = view.findViewById(R.id.center_name);
        centerDescription = view.findViewById(R.id.center_description);
        branchesText = view.findViewById(R.id.branches_text);
        centerImage = view.findViewById(R.id.center_image);

        // The two calls do not wait for each other; no order between their replies is assumed.
        getCenter();
        getBranches();
        return view;
    }

    private void getCenter() {
        APIModel.getMethod(activity, "/center/14?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getCenter();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // Only status code 0 fills the views; other codes leave the layout's own
                    // content in place.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        JSONObject center = response.getJSONObject("Response");
                        centerName.setText(center.getString("name"));
                        // The description arrives as HTML; fromHtml turns it into text, and trim
                        // drops the whitespace and line breaks that block tags leave at the ends.
                        centerDescription.setText(Html.fromHtml(center.getString("description")).toString().trim());
                        Utilities.downLoadImage(centerImage, center.getString("img"), R.drawable.ic_broken_image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getBranches() {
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
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        JSONArray branches = response.getJSONArray("branches");
                        // Builds the label, a colon and one line per branch: with the label
                        // Branches and names A and B the text is "Branches:\nA\nB"; an empty array
                        // leaves only the label and colon.
                        String names = activity.getString(R.string.branches) + ":";
                        for (int i = 0; i < branches.length(); i++) {
                            names += "\n" + branches.getJSONObject(i).getString("name");
                        }
                        branchesText.setText(names);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the text stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
