// Stand-in for the Kontakt.io beacon SDK (com.kontakt.sdk.android), which no registry serves: only the members the app uses.
package com.kontakt.sdk.android.common.profile;

/**
 * The namespace an Eddystone beacon was found in. The stand-in scans no namespaces and passes null.
 */
public interface IEddystoneNamespace {
}
