/*
 * Builds every request from the stored server address plus a path and sends it through one shared
 * asynchronous client with a Bearer token. Failures become either a token refresh or an error
 * toast. Callers pass a TextHttpResponseHandler to getMethod or postMethod. In its onFailure they
 * hand the status to handleFailure, with a listener that repeats their own request. A 401 posts
 * the device id to /token, saves the new token and expiry through LoginSession, then calls the
 * listener; the repeat carries the new token because the header is read again on each request.
 */
package com.lorbetra.API;

import android.app.Activity;
import android.widget.Toast;

import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.Utilities;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests to the server with the stored token. The server's address is the
 * "server_url" setting of the "settings" preferences, by default the server_url string.
 */
public class APIModel {
    public static final String device_type = "android";

    /**
     * One client for all requests, kept static so every call shares it.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public interface RefreshTokenListener {
        void onRefresh();
    }

    public static void getMethod(Activity activity, String path, TextHttpResponseHandler handler) {
        client.get(activity, url(activity, path), authorization(activity), null, handler);
    }

    public static void postMethod(Activity activity, String path, RequestParams params, TextHttpResponseHandler handler) {
        client.post(activity, url(activity, path), authorization(activity), params, null, handler);
    }

    /**
     * A 401 gets a new token and then calls the listener, which repeats the request. Any other
     * failure, or a failed token request, shows a toast.
     */
    public static void handleFailure(final Activity activity, int statusCode, String response, final RefreshTokenListener listener) {
        if (statusCode != 401) {
            showError(activity);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("device_id", Utilities.getDeviceId(activity));
        // This request carries no Authorization header; only the device id goes with it.
        client.post(activity, url(activity, "/token"), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONObject token = new JSONObject(res);
                    // expires_in is in seconds and the stored expiry in milliseconds: expires_in
                    // 3600 at a clock of 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000.
                    long expire = System.currentTimeMillis() + token.getLong("expires_in") * 1000;
                    LoginSession.setTokenData(activity, token.getString("access_token"), String.valueOf(expire));
                    // Runs only after the new token is stored, so the repeated request reads it.
                    listener.onRefresh();
                } catch (JSONException e) {
                    showError(activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                showError(activity);
            }
        });
    }

    private static void showError(Activity activity) {
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    private static String url(Activity activity, String path) {
        // The path is appended with no separator, and every caller passes one that starts with a
        // slash.
        return activity.getSharedPreferences("settings", Activity.MODE_PRIVATE)
                .getString("server_url", activity.getString(R.string.server_url)) + path;
    }

    private static Header[] authorization(Activity activity) {
        return new Header[]{new BasicHeader("Authorization", "Bearer " + LoginSession.getAccessToken(activity))};
    }
}
