// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.common.profile;

import com.kontakt.sdk.android.common.Proximity;

/**
 * An iBeacon seen while scanning.
 */
public interface IBeaconDevice {

    String getUniqueId();

    Proximity getProximity();

    /**
     * In metres.
     */
    double getDistance();
}
