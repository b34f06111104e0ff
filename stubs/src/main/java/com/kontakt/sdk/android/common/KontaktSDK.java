// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.common;

import com.kontakt.sdk.android.common.log.LogLevel;

/**
 * Entry point the application initializes once. The stand-in talks to no Kontakt.io cloud and
 * writes no log, so the API key and the log settings are only accepted.
 */
public final class KontaktSDK {

    private static KontaktSDK instance;

    private KontaktSDK() {
    }

    public static synchronized KontaktSDK initialize(String apiKey) {
        if (instance == null) {
            instance = new KontaktSDK();
        }
        return instance;
    }

    public KontaktSDK setDebugLoggingEnabled(boolean enabled) {
        return this;
    }

    public KontaktSDK setLogLevelEnabled(LogLevel logLevel, boolean enabled) {
        return this;
    }
}
