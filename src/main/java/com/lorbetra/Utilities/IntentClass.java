package com.lorbetra.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts screens and outside apps. A Bundle handed to a screen travels as its "data" extra.
 */
public class IntentClass {

    public static void goToActivity(Activity activity, Class<?> cls, Bundle data) {
        Intent intent = new Intent(activity, cls);
        if (data != null) {
            intent.putExtra("data", data);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the screen as the only one of a new task and finishes the caller.
     */
    public static void goToActivityAndClear(Activity activity, Class<?> cls, Bundle data) {
        Intent intent = new Intent(activity, cls);
        if (data != null) {
            intent.putExtra("data", data);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A link without a scheme, such as "www.example.com", is opened as http. An empty link (not
     * loaded yet) opens nothing.
     */
    public static void goToLink(Activity activity, String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void goTodialPhoneNumber(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void goToEmail(Activity activity, String to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }

    /**
     * Opens a WhatsApp chat with the number (digits after an optional +) with the text typed in.
     */
    public static void goTowhatsApp(Activity activity, String number, String text) {
        goToLink(activity, "https://api.whatsapp.com/send?phone=" + number.replace("+", "") + "&text=" + Uri.encode(text));
    }
}
