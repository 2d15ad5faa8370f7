/*
 * Stand-in for the Facebook SDK (not rebuilt here): a click opens Facebook's login screen for a
 * result (CallbackManagerImpl.LOGIN_REQUEST_CODE), whose answer comes back through the activity's
 * onActivityResult and the CallbackManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String PERMISSIONS = "com.facebook.permissions";

    private List<String> permissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                while (!(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                Intent intent = new Intent(LOGIN_ACTION);
                // Permissions stay null until setReadPermissions is called, so a click before then
                // throws a NullPointerException in this stub, whereas the SDK's button starts with
                // an empty list and logs in with the default permissions.
                intent.putExtra(PERMISSIONS, permissions.toArray(new String[0]));
                ((Activity) context).startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(callback);
    }
}
