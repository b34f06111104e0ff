// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.rssi;

public final class RssiCalculators {

    public static final RssiCalculator DEFAULT = new RssiCalculator() {
    };

    private RssiCalculators() {
    }
}
