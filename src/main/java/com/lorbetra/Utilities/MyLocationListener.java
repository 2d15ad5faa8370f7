package com.lorbetra.Utilities;

import android.location.Location;

/**
 * Callback that gets a Location along with the request code of the call that asked for it.
 */
public interface MyLocationListener {

	public void setLocation(Location loc, int requestCode);

}
