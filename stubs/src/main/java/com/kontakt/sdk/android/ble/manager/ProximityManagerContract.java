// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;

/**
 * What the app uses of a beacon scanner; ProximityManager is the one implementation.
 */
public interface ProximityManagerContract {

    ScanConfigurator configuration();

    void setIBeaconListener(IBeaconListener listener);

    void setEddystoneListener(EddystoneListener listener);

    boolean isConnected();

    boolean isScanning();

    void connect(OnServiceReadyListener listener);

    void startScanning();

    void disconnect();
}
