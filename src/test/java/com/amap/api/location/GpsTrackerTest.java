/*
 * Checks that updates reaching either of GpsTracker's two listeners end up, in arrival order, in
 * the single callback given to its constructor.
 */
package com.amap.api.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackerTest {
    @Test
    public void locationsOfBothListenersReachCallback() {
        Context context = RuntimeEnvironment.getApplication();
        List<Location> received = new ArrayList<>();
        // received::add serves as the callback, so the list records each location delivered.
        GpsTracker tracker = new GpsTracker(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE), received::add, new GpsState());
        tracker.start(1000L, 0f);
        Location first = new Location("gps");
        Location second = new Location("gps");
        // The listeners are called by hand after start, so no provider has to produce real fixes.
        tracker.fiveSecondListener.onLocationChanged(first);
        tracker.requestedListener.onLocationChanged(second);
        // Both listeners feed the same list: first, then second.
        assertEquals(List.of(first, second), received);
    }
}
