// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.common;

/**
 * How near a beacon is. All four values can be given in the stand-in setting kontakt.beacons
 * (see ble.manager.ProximityManager).
 */
public enum Proximity {
    IMMEDIATE,
    NEAR,
    FAR,
    UNKNOWN
}
