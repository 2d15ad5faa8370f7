/*
 * Sends a GET through APIModel.getMethod with a handler that records each callback as a string in
 * events. On failure it passes control to APIModel.handleFailure with a listener that records
 * "refresh" and sends the same request again. The first test expects a 401, one refresh and then
 * success, leaving a non-empty access token. The second expects the retried request to fail with
 * 500, show the connection error toast and not be refreshed a second time.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lorbetra.API.APIModel;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.LoginActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * APIModel's requests, token and failures against the stand-in server.
 */
public class ApiTest extends AppTest {
    /**
     * Callbacks append here in the order they run, and tests compare the whole list, so any extra
     * or repeated entry fails them.
     */
    private final List<String> events = new ArrayList<>();

    private void get(final Activity activity, final String path) {
        APIModel.getMethod(activity, path, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                events.add("success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                events.add("failure " + statusCode);
                // The listener calls get again with the same path, so the repeat goes through this
                // same handler and records its own events.
                APIModel.handleFailure(activity, statusCode, response, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        events.add("refresh");
                        get(activity, path);
                    }
                });
            }
        });
    }

    @Test
    public void unauthorizedRequestGetsTokenAndIsRepeatedOnce() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        get(activity, "/countries");
        waitFor(() -> events.contains("success"));
        assertEquals(List.of("failure 401", "refresh", "success"), events);
        assertFalse(LoginSession.getAccessToken(activity).isEmpty());
    }

    @Test
    public void otherFailureShowsToastAndIsNotRepeated() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        get(activity, "/no/such/path");
        waitFor(() -> toast() != null);
        // Sleeps after the toast appears so that any further retry would have time to add events
        // before the list is compared.
        Thread.sleep(300);
        assertEquals(List.of("failure 401", "refresh", "failure 500"), events);
        assertEquals(string(R.string.connection_error), toast());
    }
}
