// Stand-in for Google Play services' fused location (Play services is not on this host): hands
// on to the framework's LocationManager (of the application context). Updates are asked of the
// GPS provider and, when the device has one, the network provider, each fix being passed on as
// a LocationResult of one Location; getLastLocation is the newest last-known fix of the two.
// Registrations are shared by every client, so a callback can be removed through any client.
// Fixes closer together than the request's fastest interval are dropped (by elapsed realtime).
// Under Robolectric, shadowOf(locationManager).simulateLocation(location) (provider "gps")
// feeds them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Map<LocationCallback, List<LocationListener>> REGISTERED = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix (null if none); a SecurityException fails the task. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : providers()) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** Starts updates for callback on looper (the caller's looper if null). */
    public Task<Void> requestLocationUpdates(LocationRequest request,
            final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        final int[] left = {request.getNumUpdates()};
        List<LocationListener> listeners = new ArrayList<>();
        synchronized (REGISTERED) {
            REGISTERED.put(callback, listeners);
        }
        for (String provider : providers()) {
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    boolean last;
                    synchronized (REGISTERED) {
                        if (REGISTERED.get(callback) != listeners || left[0] <= 0) {
                            return;
                        }
                        last = --left[0] == 0;
                    }
                    if (last) {
                        removeLocationUpdates(callback);
                    }
                    callback.onLocationResult(
                            LocationResult.create(Collections.singletonList(location)));
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            synchronized (REGISTERED) {
                listeners.add(listener);
            }
            try {
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                        listener, looper);
            } catch (SecurityException e) {
                removeLocationUpdates(callback);
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> listeners;
        synchronized (REGISTERED) {
            listeners = REGISTERED.remove(callback);
        }
        if (listeners != null) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }

    private List<String> providers() {
        List<String> all = locationManager.getAllProviders();
        List<String> used = new ArrayList<>();
        if (all.contains(LocationManager.GPS_PROVIDER)) {
            used.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            used.add(LocationManager.NETWORK_PROVIDER);
        }
        return used;
    }
}
