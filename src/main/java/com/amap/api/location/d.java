package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class d {
    public LocationManager a;
    Context f;
    LocationListener c;
    LocationListener b;
    private final GpsStatus.Listener g;
    a e;

    d(Context context, LocationManager locationManager, a.a_2 callback, a state) {
        this.e = null;
        this.a = null;
        this.b = new e(this);
        this.c = new f(this);
        this.g = new g(this);
        this.f = context;
        this.a = locationManager;
        this.e = state;
        this.d = callback;

    }

    a.a_2 d;



    void a(long millisPeriod, float pouch)
    {
        try
        {
            Looper mainLooper = this.f.getMainLooper();
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            this.a.addGpsStatusListener(this.g);
            this.a.requestLocationUpdates("gps", millisPeriod, pouch, this.c, mainLooper);
            // Second GPS listener b gets updates every 5000 ms with no distance filter,
            // independent of the caller's period for c.
            this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, mainLooper);
        }catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }

    void a()
    {

    }

    final private class g implements GpsStatus.Listener {

        g(d tracker) {
            super();
        }

        public void onGpsStatusChanged(int event) {
            try {
                d.this.a(event, d.this.a.getGpsStatus(null));
                return;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
    }

    //GPS_EVENT_SATELLITE_STATUS,GPS_EVENT_STARTED,GPS_EVENT_STOPPED
    private void a(int event, GpsStatus status)
    {
        // 4 is GPS_EVENT_SATELLITE_STATUS, 1 GPS_EVENT_STARTED, 2 GPS_EVENT_STOPPED.
        if (event == 4) {
            int usedsate=0;
            int maxnum=status.getMaxSatellites();
            Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
            // Counts satellites used in the fix, stopping once the count passes
            // getMaxSatellites(), so it never exceeds that maximum plus one.
            while ((iterator.hasNext()) && (usedsate <= maxnum)) {
                if(iterator.next().usedInFix()) usedsate++;

            }
            // Three or more fix satellites store the monotonic elapsedRealtime in e.i, which
            // wall-clock changes do not affect.
            if (usedsate >= 3) {
                this.e.i = SystemClock.elapsedRealtime();
            }
        } else if (event == 1) {

        }
        else if (event == 2){

            this.e.b(false);
        }
    }

    void b()
    {
        if(this.c != null)this.a.removeUpdates(this.c);
        if(this.g != null)this.a.removeGpsStatusListener(this.g);
        if(this.b !=null) this.a.removeUpdates(this.b);
    }
}
