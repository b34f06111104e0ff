// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.rssi.RssiCalculator;
import com.kontakt.sdk.android.ble.spec.EddystoneFrameType;

import java.util.Collection;

/**
 * The chainable scan settings of a ProximityManager. The stand-in scans no radio, so only the
 * update interval has an effect; the other settings are accepted and ignored.
 */
public class ScanConfigurator {

    /**
     * Milliseconds between two updates to the listeners; 3000 until set.
     */
    long deviceUpdateCallbackInterval = 3000;

    ScanConfigurator() {
    }

    public ScanConfigurator scanMode(ScanMode scanMode) {
        return this;
    }

    public ScanConfigurator scanPeriod(ScanPeriod scanPeriod) {
        return this;
    }

    public ScanConfigurator activityCheckConfiguration(ActivityCheckConfiguration configuration) {
        return this;
    }

    public ScanConfigurator forceScanConfiguration(ForceScanConfiguration configuration) {
        return this;
    }

    public ScanConfigurator deviceUpdateCallbackInterval(long intervalMillis) {
        this.deviceUpdateCallbackInterval = intervalMillis;
        return this;
    }

    public ScanConfigurator rssiCalculator(RssiCalculator calculator) {
        return this;
    }

    public ScanConfigurator cacheFileName(String fileName) {
        return this;
    }

    public ScanConfigurator resolveShuffledInterval(int interval) {
        return this;
    }

    public ScanConfigurator monitoringEnabled(boolean enabled) {
        return this;
    }

    public ScanConfigurator monitoringSyncInterval(int interval) {
        return this;
    }

    public ScanConfigurator eddystoneFrameTypes(Collection<EddystoneFrameType> frameTypes) {
        return this;
    }
}
