/*
 * Stand-in for Firebase (not rebuilt here). No push service runs here, so no token is ever
 * generated and getToken() answers null, as Firebase does before it has one.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
