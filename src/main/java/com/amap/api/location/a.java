package com.amap.api.location;

import android.location.Location;

public class a {
    // elapsedRealtime of the last fix made with three or more satellites
    long i;
    // whether GPS is running
    boolean h;

    void b(boolean gpsRunning) {
        this.h = gpsRunning;
    }

    interface a_2 {
        void a(Location location);
    }
}
