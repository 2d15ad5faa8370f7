/*
 * Stores the login session in a private SharedPreferences file named "loginFile": user and
 * social-media models as Gson JSON, the access token, its expiry, a login flag and the last
 * coordinates. Every method first reloads the preferences from the given context into the static
 * field, so callers need no separate setup call. Writes use apply, which updates memory at once
 * and saves to disk in the background. clearData erases the whole file and restarts the app at
 * SplashActivity.
 */
package com.lorbetra.SharedPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorbetra.DataModels.SocialMediaModel;
import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.UI.Activities.SplashActivity;
import com.google.gson.Gson;

public class LoginSession {
    private static final String SOCIAL_MEDIA_DATA_KEY = "socialMediaData";
    private static final String USER_DATA_KEY = "userData";
    private static final String IS_LOGIN_KEY = "isLogin";
    private static final String ACCESS_TOKEN_KEY = "accessTokenKey";
    private static final String EXPIRE_KEY = "expireKey";
    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    /**
     * Shared by all methods and reassigned on each call; each method reads it right after that
     * assignment.
     */
    private static SharedPreferences loginFile;

    private static void initLoginSharedPreference(Context context) {
        loginFile = context.getSharedPreferences("loginFile", Context.MODE_PRIVATE);
    }

    /**
     * Full login: besides the profile it saves token and expiry and sets the login flag that
     * isLoggedIn reads.
     */
    public static void setUserData(Activity context, UserDataModel userDataModel, String token, String expire) {
        initLoginSharedPreference(context);
        SharedPreferences.Editor editor = loginFile.edit();
        editor.putString(USER_DATA_KEY, new Gson().toJson(userDataModel));
        editor.putString(ACCESS_TOKEN_KEY, token);
        editor.putString(EXPIRE_KEY, expire);
        editor.putBoolean(IS_LOGIN_KEY, true);
        editor.apply();
    }

    /**
     * Profile-only update, leaving the token, expiry and login flag untouched.
     */
    public static void setUserData(Activity context, UserDataModel userDataModel) {
        initLoginSharedPreference(context);
        SharedPreferences.Editor editor = loginFile.edit();
        editor.putString(USER_DATA_KEY, new Gson().toJson(userDataModel));
        editor.apply();
    }

    public static void setSocialMediaData(Activity context, SocialMediaModel socialMediaModel) {
        initLoginSharedPreference(context);
        SharedPreferences.Editor editor = loginFile.edit();
        editor.putString(SOCIAL_MEDIA_DATA_KEY, new Gson().toJson(socialMediaModel));
        editor.apply();
    }

    public static SocialMediaModel getSocialMediaData(Activity context) {
        initLoginSharedPreference(context);
        String json = loginFile.getString(SOCIAL_MEDIA_DATA_KEY, "");
        // Gson returns null for the empty default string, so when nothing was stored the caller
        // gets a new empty SocialMediaModel instead of null.
        SocialMediaModel socialMediaData = new Gson().fromJson(json, SocialMediaModel.class);
        return socialMediaData != null ? socialMediaData : new SocialMediaModel();
    }

    public static UserDataModel getUserData(Activity context) {
        initLoginSharedPreference(context);

        String json = loginFile.getString(USER_DATA_KEY, "");
        // Same fallback as above: an empty UserDataModel when no profile has been saved.
        UserDataModel userData = new Gson().fromJson(json, UserDataModel.class);
        return userData != null ? userData : new UserDataModel();
    }

    public static boolean isLoggedIn(Activity context) {
        initLoginSharedPreference(context);

        // False until the token-taking setUserData runs, and false again after clearData.
        return loginFile.getBoolean(IS_LOGIN_KEY, false);
    }

    public static void setTokenData(Activity context, String token, String expire) {
        initLoginSharedPreference(context);

        SharedPreferences.Editor editor = loginFile.edit();
        editor.putString(ACCESS_TOKEN_KEY, token);
        editor.putString(EXPIRE_KEY, expire);
        editor.apply();
    }

    public static String getAccessToken(Activity context) {
        initLoginSharedPreference(context);
        return loginFile.getString(ACCESS_TOKEN_KEY, "");
    }

    /**
     * Coordinates are saved as text, e.g. 30.5 becomes "30.5". The getters return "" when nothing
     * was saved, so callers must check before parsing.
     */
    public static void setLatLngKeys(Activity context, double lat, double lng) {
        initLoginSharedPreference(context);

        SharedPreferences.Editor editor = loginFile.edit();
        editor.putString(LAT_KEY, String.valueOf(lat));
        editor.putString(LNG_KEY, String.valueOf(lng));
        editor.apply();
    }

    public static String getLat(Activity context) {
        initLoginSharedPreference(context);
        return loginFile.getString(LAT_KEY, "");
    }

    public static String getLng(Activity context) {
        initLoginSharedPreference(context);
        return loginFile.getString(LNG_KEY, "");
    }

    public static Long getExpire(Activity context) {
        initLoginSharedPreference(context);
        // With no stored expiry the default "1" gives 1. A stored value that is not a plain
        // integer makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(loginFile.getString(EXPIRE_KEY, "1"));
    }


    public static void clearData(Activity context) {
        initLoginSharedPreference(context);
        SharedPreferences.Editor editor = loginFile.edit();
        // Clears every key, including coordinates and social-media data, not only the login
        // fields.
        editor.clear();
        editor.apply();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK starts SplashActivity as the root of a fresh task, dropping the
        // back stack so Back cannot return to logged-in screens; finish then closes the calling
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.finish();
    }
}
