// Stand-in for Google Play services' fused location (Play services is not on this host): told
// each new position, on the looper given to requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
