// Stand-in for Google Play services' fused location (Play services is not on this host): hands
// out the client, which works on the framework's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
