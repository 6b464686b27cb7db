/*
 * Adds nothing to LocationForwarder; updates are relayed the same way.
 */
package com.amap.api.location;

class RequestedLocationForwarder extends LocationForwarder {
    RequestedLocationForwarder(GpsTracker tracker) {
        super(tracker);
    }
}
