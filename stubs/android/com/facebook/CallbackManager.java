/*
 * Stand-in for the Facebook SDK (not rebuilt here): passes the login screen's activity result to
 * the callback that a LoginButton registered.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
