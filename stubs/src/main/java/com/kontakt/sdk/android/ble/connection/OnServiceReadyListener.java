// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.connection;

/**
 * Called on the main thread once ProximityManager.connect has connected.
 */
public interface OnServiceReadyListener {

    void onServiceReady();
}
