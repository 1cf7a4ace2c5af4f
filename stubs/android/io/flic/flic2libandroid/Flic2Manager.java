// Stand-in for the Flic 2 library (a Bluetooth device, not served here): the manager that
// scans for buttons and keeps the paired ones. Pairings live in memory for the process.
// A test makes a button appear with simulateButtonFound while a scan runs, or pre-pairs one
// with simulatePairedButton; simulateReset forgets everything.
package io.flic.flic2libandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Flic2Manager {

    private static Flic2Manager instance;

    private Handler handler;
    private final List<Flic2Button> buttons = new ArrayList<>();
    private Flic2ScanCallback scanCallback;

    private Flic2Manager(Handler handler) {
        this.handler = handler;
    }

    /** Makes the manager (once) and sets the handler on which every callback runs. */
    public static synchronized Flic2Manager initAndGetInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new Flic2Manager(handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    /** The manager; before initAndGetInstance one is made that calls back on the main thread. */
    public static synchronized Flic2Manager getInstance() {
        if (instance == null) {
            instance = new Flic2Manager(new Handler(Looper.getMainLooper()));
        }
        return instance;
    }

    /** A copy of the paired buttons, so callers may forget buttons while going through it. */
    public synchronized List<Flic2Button> getButtons() {
        return new ArrayList<>(buttons);
    }

    public synchronized void startScan(final Flic2ScanCallback callback) {
        if (scanCallback != null) {
            post(() -> callback.onComplete(
                    Flic2ScanCallback.RESULT_FAILED_ALREADY_RUNNING, 0, null));
            return;
        }
        scanCallback = callback;
    }

    public synchronized void stopScan() {
        scanCallback = null;
    }

    public void forgetButton(Flic2Button button) {
        synchronized (this) {
            if (!buttons.remove(button)) {
                return;
            }
        }
        button.disconnect();
        button.unpaired();
    }

    // ---- for tests: the device side ----

    /**
     * A button is pressed for pairing during the running scan: it is reported (onDiscovered,
     * onConnected), paired, connected, and the scan completes with onComplete(RESULT_SUCCESS, 0,
     * button). A button that is already paired is reported by onDiscoveredAlreadyPairedButton
     * and the scan goes on.
     */
    public Flic2Button simulateButtonFound(String bdAddr, String name) {
        final Flic2ScanCallback callback;
        Flic2Button paired = null;
        synchronized (this) {
            callback = scanCallback;
            if (callback == null) {
                throw new IllegalStateException("No scan is running");
            }
            for (Flic2Button b : buttons) {
                if (b.getBdAddr().equals(bdAddr)) {
                    paired = b;
                }
            }
        }
        if (paired != null) {
            final Flic2Button already = paired;
            post(() -> callback.onDiscoveredAlreadyPairedButton(already));
            return already;
        }
        final Flic2Button button = new Flic2Button(this, bdAddr, name);
        synchronized (this) {
            buttons.add(button);
            scanCallback = null;
        }
        button.markReady();
        post(() -> {
            callback.onDiscovered(bdAddr);
            callback.onConnected();
            callback.onComplete(Flic2ScanCallback.RESULT_SUCCESS, 0, button);
        });
        return button;
    }

    /** Forgets every button and the running scan (tests share this static state). */
    public static synchronized void simulateReset() {
        instance = null;
    }

    void post(Runnable r) {
        Handler h;
        synchronized (this) {
            h = handler;
        }
        h.post(r);
    }
}
