package com.lorbetra.UI.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.IntentClass;

/**
 * The launcher: opens the main screen for a logged-in user, else the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginSession.isLoggedIn(this)) {
            IntentClass.goToActivityAndClear(this, MainActivity.class, null);
        } else {
            IntentClass.goToActivityAndClear(this, LoginActivity.class, null);
        }
    }
}
