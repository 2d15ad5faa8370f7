package com.lorbetra.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Gets the device's location for a MyLocationListener. The request code is handed on to the
 * permission request, the location-settings screen and the listener.
 */
public class LocationUtilities {

    /**
     * Asks for the permission when it is missing; otherwise delivers a fix if a provider is on.
     */
    public static void fetchLocation(Activity activity, MyLocationListener listener, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        } else if (enabledProvider(activity) != null) {
            requestLocation(activity, listener, requestCode);
        }
    }

    /**
     * Opens the location settings when no provider is on; otherwise delivers a fix.
     */
    public static void checkLocationAvailable(Activity activity, MyLocationListener listener, int requestCode) {
        if (enabledProvider(activity) == null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } else {
            requestLocation(activity, listener, requestCode);
        }
    }

    private static String enabledProvider(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    /**
     * Delivers the last known fix at once, if there is one, and a fresh fix when it comes.
     */
    private static void requestLocation(Activity activity, final MyLocationListener listener, final int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = enabledProvider(activity);
        Location lastKnown = locationManager.getLastKnownLocation(provider);
        if (lastKnown != null) {
            listener.setLocation(lastKnown, requestCode);
        }
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.setLocation(location, requestCode);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}
