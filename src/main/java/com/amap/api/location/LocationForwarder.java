/*
 * Relays each location update it receives to the callback of the GpsTracker given at construction,
 * reading the tracker's callback field anew on every update.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class LocationForwarder implements LocationListener {
    private final GpsTracker tracker;

    LocationForwarder(GpsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.tracker.callback.onLocation(location);
    }
}
