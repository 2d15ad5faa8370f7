package com.lorbetra.Utilities;

import android.location.Location;

/**
 * Callback that gets a Location along with an int viewID.
 */
public interface MyLocationListener {

	public void setLocation(Location loc, int viewID);

}
