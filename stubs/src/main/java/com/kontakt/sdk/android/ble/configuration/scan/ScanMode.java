// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.configuration.scan;

/**
 * A scan setting; the stand-in scans no radio, so ProximityManager accepts it and ignores it.
 */
public enum ScanMode {
    BALANCED
}
