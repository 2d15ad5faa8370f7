/*
 * Static helpers for screens: hiding the keyboard, loading images with Picasso, keeping a
 * CalendarView's date in step with taps, reading the device id, telling whether the app is in
 * front, finding the resumed activity by reflection, reformatting server dates, converting dp to
 * pixels and zero-padding numbers. None keeps state of its own. Each works from its arguments,
 * except foregrounded and getActivity, which read the running process.
 */
package com.lorbetra.Utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class Utilities {

    public static void hideKeyboard(Activity activity) {
        // Only a focused view has a window token to hide the keyboard from; with nothing focused
        // the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void downLoadImage(ImageView imageView, String url) {
        // Picasso rejects an empty path with an exception but accepts null. For null it loads
        // nothing and shows only a placeholder, if one is set.
        Picasso.with(imageView.getContext()).load(emptyToNull(url)).into(imageView);
    }

    /**
     * Shows the placeholder while the image loads, and instead of a missing or failed one.
     */
    public static void downLoadImage(ImageView imageView, String url, int placeholderRes) {
        Picasso.with(imageView.getContext()).load(emptyToNull(url)).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * Shared by both downLoadImage overloads, so an empty url and a null one take the same path.
     */
    private static String emptyToNull(String url) {
        return url == null || url.isEmpty() ? null : url;
    }

    /**
     * CalendarView.getDate does not follow a tapped day on every Android version, so each tapped
     * day is set on the view again.
     */
    public static void keepTappedDay(CalendarView calendarView) {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // month is 0-based, as in Calendar, so it is passed on unchanged. The hour and
                // minute stay those of now, which setDate ignores when it picks the day.
                day.set(year, month, dayOfMonth);
                view.setDate(day.getTimeInMillis());
            }
        });
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True while one of the app's activities is shown.
     */
    public static boolean foregrounded() {
        // getMyMemoryState fills this object with the state of the calling process, so no
        // ActivityManager service is needed.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * The app's activity that is resumed now and not finishing, found in the process's
     * ActivityThread; null when none is.
     */
    public static Activity getActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // The cast below shows the field holds a Map; each value is a record carrying a paused
            // flag and its activity.
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(activityThread)).values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // The first record that is neither paused nor finishing wins. If more than one
                // matches, the map's order decides.
                if (!pausedField.getBoolean(record) && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a field that is not found, is printed and ends with
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "2019-03-05" becomes "05 March 2019"; a date that does not parse is returned as it is.
     */
    public static String formatAppointmentDate(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMMM yyyy");
    }

    /**
     * "2019-03-05 14:20:00" becomes "05 March 2019".
     */
    public static String formatTimeToDate(String createdAt) {
        return reformat(createdAt, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy");
    }

    private static String reformat(String value, String from, String to) {
        try {
            // SimpleDateFormat uses the default locale, so month names follow it. parse reads from
            // the start and ignores trailing text, so "2019-03-05 14:20:00" also gives "05 March
            // 2019" with the date-only pattern.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(value));
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    public static int convertDPtoInt(Activity activity, int dp) {
        // For example, 16 dp at density 2.75 is 44.0, so 44 px; Math.round rounds half values up.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Two digits: 3 becomes "03", 12 stays "12".
     */
    public static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
