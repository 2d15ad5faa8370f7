package com.lorbetra.Utilities;

import android.app.Activity;

/**
 * Holds the activity of the profile screen that asks for a photo.
 */
public class Camera2 {
    public static Activity activity;
}
