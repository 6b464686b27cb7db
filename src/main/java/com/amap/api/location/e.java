package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class e implements LocationListener {
    private final d a;

    e(d tracker) {
        this.a = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.a.d.a(location);
    }
}
