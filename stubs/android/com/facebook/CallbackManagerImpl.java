/*
 * Stand-in for the Facebook SDK (not rebuilt here). The login screen answers request
 * LOGIN_REQUEST_CODE with RESULT_OK and the user's profile as JSON in the PROFILE extra
 * ({"id", "name", "email", "picture": {"data": {"url"}}}), with RESULT_CANCELED when the user
 * backs out, or with an ERROR extra.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String PROFILE = "com.facebook.profile";
    public static final String ERROR = "com.facebook.error";

    private FacebookCallback<com.facebook.login.LoginResult> callback;

    public void registerCallback(FacebookCallback<com.facebook.login.LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || !data.hasExtra(PROFILE)) {
            callback.onError(new FacebookException(data == null ? "no answer" : data.getStringExtra(ERROR)));
        } else {
            try {
                AccessToken token = new AccessToken(new JSONObject(data.getStringExtra(PROFILE)));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new com.facebook.login.LoginResult(token));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
        return true;
    }
}
