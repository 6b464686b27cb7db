/*
 * Registers GPS listeners on a LocationManager and records fix quality into a GpsState passed in
 * by the caller. start adds a status listener and two location listeners, all delivered on the
 * main looper: one uses the caller's period and distance, the other fires every five seconds. stop
 * removes all three. On each satellite status event, three or more satellites in the fix set
 * state.lastFixTime, and a GPS stop event clears state.gpsRunning.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class GpsTracker {
    public LocationManager locationManager;
    Context context;
    LocationListener requestedListener;
    LocationListener fiveSecondListener;
    private final GpsStatus.Listener gpsStatusListener;
    /**
     * Passed in by the caller, so its GpsState sees the lastFixTime and gpsRunning updates made
     * here.
     */
    GpsState state;

    GpsTracker(Context context, LocationManager locationManager, GpsState.LocationCallback callback, GpsState state) {
        this.fiveSecondListener = new LocationForwarder(this);
        this.requestedListener = new RequestedLocationForwarder(this);
        this.gpsStatusListener = new GpsStatusListener();
        this.context = context;
        this.locationManager = locationManager;
        this.state = state;
        this.callback = callback;

    }

    GpsState.LocationCallback callback;



    void start(long millisPeriod, float minDistance)
    {
        try
        {
            // Updates are delivered on the main looper whatever thread calls start.
            Looper mainLooper = this.context.getMainLooper();
            if (Looper.myLooper() == null) {
                // Gives a calling thread without a looper one of its own; the location listeners
                // still use mainLooper.
                Looper.prepare();
            }
            this.locationManager.addGpsStatusListener(this.gpsStatusListener);
            // The caller's period and distance apply only to requestedListener.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, millisPeriod, minDistance, this.requestedListener, mainLooper);
            // The second GPS listener gets updates every 5000 ms with no distance filter,
            // independent of the caller's period.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F, this.fiveSecondListener, mainLooper);
        }catch (Throwable throwable)
        {
            // Any failure, such as a SecurityException without location permission, is only
            // printed, and start returns normally.
            throwable.printStackTrace();
        }
    }

    void a()
    {

    }

    final private class GpsStatusListener implements GpsStatus.Listener {

        public void onGpsStatusChanged(int event) {
            try {
                // getGpsStatus(null) allocates a new GpsStatus for each event.
                GpsTracker.this.onGpsStatus(event, GpsTracker.this.locationManager.getGpsStatus(null));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void onGpsStatus(int event, GpsStatus status)
    {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int satellitesInFix=0;
            int maxSatellites=status.getMaxSatellites();
            Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
            // Counts satellites used in the fix, stopping once the count passes
            // getMaxSatellites(), so it never exceeds that maximum plus one.
            while ((iterator.hasNext()) && (satellitesInFix <= maxSatellites)) {
                if(iterator.next().usedInFix()) satellitesInFix++;

            }
            // Three or more fix satellites store the monotonic elapsedRealtime, which wall-clock
            // changes do not affect.
            if (satellitesInFix >= 3) {
                this.state.lastFixTime = SystemClock.elapsedRealtime();
            }
        } else if (event == GpsStatus.GPS_EVENT_STARTED) {

        }
        else if (event == GpsStatus.GPS_EVENT_STOPPED){

            // Only a stop event writes gpsRunning here; GPS_EVENT_STARTED leaves it unchanged.
            this.state.setGpsRunning(false);
        }
    }

    void stop()
    {
        // Undoes the three registrations made by start; state is not touched, so lastFixTime and
        // gpsRunning keep their last values.
        if(this.requestedListener != null)this.locationManager.removeUpdates(this.requestedListener);
        if(this.gpsStatusListener != null)this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
        if(this.fiveSecondListener !=null) this.locationManager.removeUpdates(this.fiveSecondListener);
    }
}
