// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;

/**
 * One beacon of the stand-in setting kontakt.beacons (see ProximityManager), reported as an
 * iBeacon or as an Eddystone beacon according to its profile.
 */
final class ListedBeacon implements IBeaconDevice, IEddystoneDevice {

    final String uniqueId;
    final Proximity proximity;
    final double distance;
    final boolean iBeacon;

    ListedBeacon(String uniqueId, Proximity proximity, double distance, boolean iBeacon) {
        this.uniqueId = uniqueId;
        this.proximity = proximity;
        this.distance = distance;
        this.iBeacon = iBeacon;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public Proximity getProximity() {
        return proximity;
    }

    @Override
    public double getDistance() {
        return distance;
    }
}
