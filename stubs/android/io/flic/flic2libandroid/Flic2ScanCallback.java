// Stand-in for the Flic 2 library (a Bluetooth device, not served here): what a scan for a
// new button reports. onComplete ends every scan; button is the new pairing on RESULT_SUCCESS.
package io.flic.flic2libandroid;

public interface Flic2ScanCallback {

    int RESULT_SUCCESS = 0;
    int RESULT_FAILED_ALREADY_RUNNING = 1;

    void onDiscoveredAlreadyPairedButton(Flic2Button button);

    void onDiscovered(String bdAddr);

    void onConnected();

    void onComplete(int result, int subCode, Flic2Button button);
}
