package com.amap.api.location;

import android.location.Location;

public class GpsState {
    // elapsedRealtime of the last fix made with three or more satellites
    long lastFixTime;
    boolean gpsRunning;

    void setGpsRunning(boolean gpsRunning) {
        this.gpsRunning = gpsRunning;
    }

    interface LocationCallback {
        void onLocation(Location location);
    }
}
