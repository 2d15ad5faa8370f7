/*
 * Stand-in for the Facebook SDK (not rebuilt here): the token of a finished Facebook login. It
 * carries the profile that the login screen answered with, which the /me request hands back.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken currentAccessToken;

    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
