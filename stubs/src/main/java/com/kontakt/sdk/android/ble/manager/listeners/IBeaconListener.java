// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.List;

/**
 * Told by ProximityManager, on the main thread, of the iBeacons in range while it scans.
 */
public interface IBeaconListener {

    void onIBeaconDiscovered(IBeaconDevice iBeacon, IBeaconRegion region);

    /**
     * All iBeacons in range, at each update; not called while none is in range.
     */
    void onIBeaconsUpdated(List<IBeaconDevice> iBeacons, IBeaconRegion region);

    void onIBeaconLost(IBeaconDevice iBeacon, IBeaconRegion region);
}
