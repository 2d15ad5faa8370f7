/*
 * Stand-in for Firebase messaging (not rebuilt here): a data message. Its "google.message_id"
 * extra is the id; the other string extras are the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String MESSAGE_ID = "google.message_id";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString(MESSAGE_ID);
    }

    /**
     * Data messages carry no notification part.
     */
    public Notification getNotification() {
        return null;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals(MESSAGE_ID) && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    public static class Notification {
    }
}
