// Stand-in for the Flic 2 library (a Bluetooth device, not served here): what a button tells
// its listeners. Every method does nothing unless overridden.
package io.flic.flic2libandroid;

public abstract class Flic2ButtonListener {

    public void onButtonUpOrDown(Flic2Button button, boolean wasQueued, boolean lastQueued,
            long timestamp, boolean isUp, boolean isDown) {
    }

    public void onButtonClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued,
            long timestamp, boolean isClick, boolean isHold) {
    }

    public void onConnect(Flic2Button button) {
    }

    public void onReady(Flic2Button button, long timestamp) {
    }

    public void onDisconnect(Flic2Button button) {
    }

    public void onUnpaired(Flic2Button button) {
    }
}
