// Stand-in for the Flic 2 library (a Bluetooth device, not served here): one paired button.
// Its events reach the listeners on the manager's handler. A test presses it with
// simulateClick() or simulateHold().
package io.flic.flic2libandroid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Flic2Button {

    public static final int CONNECTION_STATE_DISCONNECTED = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED_READY = 2;

    private final Flic2Manager manager;
    private final String bdAddr;
    private final String name;
    private final List<Flic2ButtonListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int connectionState = CONNECTION_STATE_DISCONNECTED;
    private volatile long readyTimestamp;

    Flic2Button(Flic2Manager manager, String bdAddr, String name) {
        this.manager = manager;
        this.bdAddr = bdAddr;
        this.name = name;
    }

    public String getBdAddr() {
        return bdAddr;
    }

    public String getName() {
        return name;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** When the button last became ready (System.currentTimeMillis()), 0 if never. */
    public long getReadyTimestamp() {
        return readyTimestamp;
    }

    /** The button is in range: it connects at once and the listeners hear onConnect, onReady. */
    public void connect() {
        if (connectionState == CONNECTION_STATE_CONNECTED_READY) {
            return;
        }
        markReady();
        final long ts = readyTimestamp;
        manager.post(() -> {
            for (Flic2ButtonListener l : listeners) {
                l.onConnect(this);
                l.onReady(this, ts);
            }
        });
    }

    public void disconnect() {
        if (connectionState == CONNECTION_STATE_DISCONNECTED) {
            return;
        }
        connectionState = CONNECTION_STATE_DISCONNECTED;
        manager.post(() -> {
            for (Flic2ButtonListener l : listeners) {
                l.onDisconnect(this);
            }
        });
    }

    public void addListener(Flic2ButtonListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Flic2ButtonListener listener) {
        listeners.remove(listener);
    }

    void markReady() {
        readyTimestamp = System.currentTimeMillis();
        connectionState = CONNECTION_STATE_CONNECTED_READY;
    }

    void unpaired() {
        manager.post(() -> {
            for (Flic2ButtonListener l : listeners) {
                l.onUnpaired(this);
            }
            listeners.clear();
        });
    }

    // ---- for tests: the device side ----

    /** A short press: down, up, then click. False (nothing sent) when not connected. */
    public boolean simulateClick() {
        return press(false);
    }

    /** A long press: down, hold, then up. False (nothing sent) when not connected. */
    public boolean simulateHold() {
        return press(true);
    }

    private boolean press(final boolean hold) {
        if (connectionState != CONNECTION_STATE_CONNECTED_READY) {
            return false;
        }
        final long ts = System.currentTimeMillis();
        manager.post(() -> {
            for (Flic2ButtonListener l : listeners) {
                l.onButtonUpOrDown(this, false, false, ts, false, true);
            }
            if (hold) {
                for (Flic2ButtonListener l : listeners) {
                    l.onButtonClickOrHold(this, false, false, ts, false, true);
                }
            }
            for (Flic2ButtonListener l : listeners) {
                l.onButtonUpOrDown(this, false, false, ts, true, false);
            }
            if (!hold) {
                for (Flic2ButtonListener l : listeners) {
                    l.onButtonClickOrHold(this, false, false, ts, true, false);
                }
            }
        });
        return true;
    }

    @Override
    public String toString() {
        return "Flic2Button(" + bdAddr + ")";
    }
}
