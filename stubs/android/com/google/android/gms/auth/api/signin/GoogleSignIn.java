/*
 * Stand-in for Google sign-in (not rebuilt here). The account picker answers with the picked
 * account in the extras ID, DISPLAY_NAME, EMAIL and PHOTO_URL; without them (the user backed out)
 * the task fails with status SIGN_IN_CANCELLED.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ID = "id";
    public static final String DISPLAY_NAME = "displayName";
    public static final String EMAIL = "email";
    public static final String PHOTO_URL = "photoUrl";
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(ID) == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra(PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(ID), data.getStringExtra(DISPLAY_NAME),
                data.getStringExtra(EMAIL), photo == null ? null : Uri.parse(photo)), null);
    }
}
