// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.rssi;

/**
 * Turns signal strengths into distances. The stand-in reads its distances from its setting, so a
 * calculator is only a scan setting that ProximityManager accepts and ignores.
 */
public interface RssiCalculator {
}
