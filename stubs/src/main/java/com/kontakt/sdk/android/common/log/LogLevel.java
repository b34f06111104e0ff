// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.common.log;

public enum LogLevel {
    DEBUG
}
