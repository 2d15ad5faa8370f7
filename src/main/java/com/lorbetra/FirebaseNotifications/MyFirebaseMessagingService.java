/*
 * Turns incoming Firebase data messages into system notifications whose tap target depends on an
 * integer type. onMessageReceived reads title, body and a nested "extras" object, and for chat
 * messages stores the sender name in the name field and may hand the message to a visible
 * MainActivity. It then calls buildNotif, which picks the target activity, builds the intent and
 * notification, creates the channel on Android O and later, and posts it. Any parsing failure is
 * caught and printed, so in that case no notification is shown.
 */
package com.lorbetra.FirebaseNotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorbetra.R;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.SplashActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Set only for TYPE_MESSAGE messages and read by buildNotif to fill the chat extras, so it must be
     * assigned before buildNotif runs.
     */
    private String name ="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FCM Message Id: " + remoteMessage.getMessageId());
        Log.d(TAG, "FCM Notification Message: " + remoteMessage.getNotification());
        Log.e(TAG, "FCM Data Message: " + remoteMessage.getData().toString());
        try {
            String appName = getString(R.string.app_name);

            // Wraps the data payload map; optString returns an empty string when title or body is
            // missing, so the notification can still be posted with blank text.
            JSONObject json = new JSONObject(remoteMessage.getData());
            String title = json.optString("title");
            String message = json.optString("body");

            // The "extras" value is itself JSON text inside the data map. get throws JSONException
            // when the key is absent, and getInt throws when "type" is missing or not numeric; the
            // generic catch below handles both and nothing is posted.
            JSONObject extras = new JSONObject(json.get("extras").toString());
            int nType = extras.getInt("type");
            // Stays 0 for every non-chat type; buildNotif reads it only in the TYPE_MESSAGE
            // branch.
            int sender_id = 0;
            // TYPE_MESSAGE carries a "result" object with the sender; if it is absent the
            // NullPointerException is caught and nothing is shown.
            if (nType == GlobalVariables.TYPE_MESSAGE) {
                JSONObject result = extras.optJSONObject("result");
                sender_id = result.optInt("sender_id");
                name = result.optString("name");

                if (Utilities.foregrounded()) {
                    if (Utilities.getActivity() instanceof MainActivity) {
                        ((MainActivity) Utilities.getActivity()).notifyMessage(sender_id, message);
                    }
                }
            }
            // Runs for every type, including chat messages already forwarded to MainActivity, so a
            // foreground chat gets both the in-app update and a system notification.
            buildNotif(title, message, nType, sender_id);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the message type to the screen opened on tap: TYPE_REMIND and TYPE_MESSAGE open
     * MainActivity with a fragment id in the "data" bundle, and anything else opens SplashActivity.
     */
    private void buildNotif(String title, String message, int nType, int sender_id) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notifyID;
        Context context = getApplicationContext();
        Intent intent = null;
        Bundle bundle = new Bundle();
        // Each branch builds a fresh Intent, so intent is never null when the flags are set below;
        // TYPE_ADVICE and unknown types behave the same.
        switch (nType) {
            case GlobalVariables.TYPE_ADVICE:
                intent = new Intent(context, SplashActivity.class);
                break;
            case GlobalVariables.TYPE_REMIND:
                intent = new Intent(context, MainActivity.class);
                bundle.putInt("fragmentId", GlobalVariables.HISTORY_FRAGMENT_ID);
                intent.putExtra("data", bundle);
                break;
            case GlobalVariables.TYPE_MESSAGE:
                intent = new Intent(context, MainActivity.class);
                bundle.putInt("fragmentId", GlobalVariables.CHAT_FRAGMENT_ID);
                Bundle extra = new Bundle();
                extra.putInt("id",sender_id);
                extra.putString("name",name);
                bundle.putBundle("extra", extra);
                intent.putExtra("data", bundle);
                break;
            default:
                intent = new Intent(context, SplashActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
        // CLEAR_TOP reuses an existing MainActivity instance by removing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The millisecond clock is truncated to an int and used both as the PendingIntent request
        // code and the notification id. This keeps each notification separate, so
        // FLAG_UPDATE_CURRENT cannot overwrite an older notification's extras. Two messages in the
        // same millisecond share an id, and the second replaces the first.
        notifyID = (int) System.currentTimeMillis();

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String channelId = getString(R.string.notification_channel_id);
        NotificationCompat.Builder notifBuilder;
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        // Lollipop and later get a separate small icon, the launcher bitmap as a large icon and
        // the accent color. Older versions use the launcher mipmap as the small icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notifBuilder = new NotificationCompat.Builder(this, channelId);
            notifBuilder.setSmallIcon(R.drawable.ic_homelogo);
            notifBuilder.setLargeIcon(bmp);
            notifBuilder.setColor(getResources().getColor(R.color.colorAccent));

        } else
            notifBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher);
        // BigTextStyle lets a long body expand when the notification is pulled down, while
        // setContentText shows the collapsed single line.
        bigText.setBigContentTitle(title);
        bigText.bigText(message);
        notifBuilder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setStyle(bigText);
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // If on Oreo then notification required a notification channel.
        NotificationChannel channel;
        // The channel id matches the one given to the builder. Calling createNotificationChannel
        // again for an existing id keeps that channel, so running this on every message does not
        // reset the user's settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(getColor(R.color.colorPurple));
            notifManager.createNotificationChannel(channel);
        }
        notifManager.notify(notifyID /*ID of notification */, notifBuilder.build());
    }

}
