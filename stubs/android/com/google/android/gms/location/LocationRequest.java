// Stand-in for Google Play services' fused location (Play services is not on this host): how
// often and how precisely to get positions. The fastest interval becomes LocationManager's
// minimum time; the priority is kept but both GPS and network are always asked.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = -1; // unset: a sixth of the interval
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** After this many results the updates stop by themselves. */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval >= 0 ? fastestInterval : interval / 6;
    }

    public int getNumUpdates() {
        return numUpdates;
    }
}
