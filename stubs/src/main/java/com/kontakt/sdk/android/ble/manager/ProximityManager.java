// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
//
// There is no Bluetooth radio here: while it scans, the ProximityManager "sees" the beacons that the
// system property kontakt.beacons lists, read again at each update. Its form:
//
//     kontakt.beacons = entry[,entry...]
//     entry           = uniqueId:PROXIMITY:distance[:PROFILE]
//
// PROXIMITY is a com.kontakt.sdk.android.common.Proximity name (IMMEDIATE, NEAR, FAR, UNKNOWN),
// distance is in metres (a Java double), PROFILE is EDDYSTONE (the default) or IBEACON and picks the
// listener the beacon goes to. Spaces around entries are ignored; an unset or empty property lists
// no beacons. A malformed entry throws IllegalArgumentException when it is read.
// Example: -Dkontakt.beacons=tbl-001:IMMEDIATE:0.3,tbl-002:NEAR:2.5:IBEACON
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * connect calls its OnServiceReadyListener on the main looper. startScanning then reports on the
 * main looper at once, and again every deviceUpdateCallbackInterval milliseconds until disconnect:
 * each listed beacon not seen before to the Discovered method, each beacon no longer listed to the
 * Lost method, and the listed beacons of each profile to the Updated method of its listener (not
 * called for a profile with none). Regions and namespaces are passed as null. disconnect stops
 * scanning and drops every report still pending.
 */
public class ProximityManager implements ProximityManagerContract {

    private static final String BEACONS_PROPERTY = "kontakt.beacons";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanConfigurator configurator = new ScanConfigurator();
    private IBeaconListener iBeaconListener;
    private EddystoneListener eddystoneListener;
    private boolean connected;
    private boolean scanning;
    private Map<String, ListedBeacon> inRange = new LinkedHashMap<>();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                reportListedBeacons();
            }
            // A listener may have disconnected meanwhile.
            if (scanning) {
                handler.postDelayed(this, configurator.deviceUpdateCallbackInterval);
            }
        }
    };

    public ProximityManager(Context context) {
    }

    @Override
    public ScanConfigurator configuration() {
        return configurator;
    }

    @Override
    public void setIBeaconListener(IBeaconListener listener) {
        this.iBeaconListener = listener;
    }

    @Override
    public void setEddystoneListener(EddystoneListener listener) {
        this.eddystoneListener = listener;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void connect(final OnServiceReadyListener listener) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceReady();
            }
        });
    }

    @Override
    public void startScanning() {
        if (scanning) {
            return;
        }
        scanning = true;
        handler.post(report);
    }

    @Override
    public void disconnect() {
        scanning = false;
        connected = false;
        handler.removeCallbacksAndMessages(null);
        inRange = new LinkedHashMap<>();
    }

    private void reportListedBeacons() {
        Map<String, ListedBeacon> listed = readListedBeacons();
        Map<String, ListedBeacon> previous = inRange;
        inRange = listed;

        for (Map.Entry<String, ListedBeacon> entry : previous.entrySet()) {
            if (!listed.containsKey(entry.getKey())) {
                ListedBeacon beacon = entry.getValue();
                if (beacon.iBeacon && iBeaconListener != null) {
                    iBeaconListener.onIBeaconLost(beacon, null);
                } else if (!beacon.iBeacon && eddystoneListener != null) {
                    eddystoneListener.onEddystoneLost(beacon, null);
                }
            }
        }

        List<IBeaconDevice> iBeacons = new ArrayList<>();
        List<IEddystoneDevice> eddystones = new ArrayList<>();
        for (Map.Entry<String, ListedBeacon> entry : listed.entrySet()) {
            ListedBeacon beacon = entry.getValue();
            boolean discovered = !previous.containsKey(entry.getKey());
            if (beacon.iBeacon) {
                iBeacons.add(beacon);
                if (discovered && iBeaconListener != null) {
                    iBeaconListener.onIBeaconDiscovered(beacon, null);
                }
            } else {
                eddystones.add(beacon);
                if (discovered && eddystoneListener != null) {
                    eddystoneListener.onEddystoneDiscovered(beacon, null);
                }
            }
        }

        if (!iBeacons.isEmpty() && iBeaconListener != null) {
            iBeaconListener.onIBeaconsUpdated(iBeacons, null);
        }
        if (!eddystones.isEmpty() && eddystoneListener != null) {
            eddystoneListener.onEddystonesUpdated(eddystones, null);
        }
    }

    /**
     * Keyed by profile and unique id, in the order of the setting.
     */
    private static Map<String, ListedBeacon> readListedBeacons() {
        Map<String, ListedBeacon> listed = new LinkedHashMap<>();
        String setting = System.getProperty(BEACONS_PROPERTY, "");
        for (String entry : setting.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":");
            if (parts.length != 3 && parts.length != 4) {
                throw new IllegalArgumentException(BEACONS_PROPERTY + ": expected uniqueId:PROXIMITY:distance[:PROFILE], got " + entry);
            }
            boolean iBeacon = false;
            if (parts.length == 4) {
                if (parts[3].equals("IBEACON")) {
                    iBeacon = true;
                } else if (!parts[3].equals("EDDYSTONE")) {
                    throw new IllegalArgumentException(BEACONS_PROPERTY + ": profile must be EDDYSTONE or IBEACON, got " + entry);
                }
            }
            ListedBeacon beacon = new ListedBeacon(parts[0], Proximity.valueOf(parts[1]), Double.parseDouble(parts[2]), iBeacon);
            listed.put((iBeacon ? "IBEACON:" : "EDDYSTONE:") + beacon.uniqueId, beacon);
        }
        return listed;
    }
}
