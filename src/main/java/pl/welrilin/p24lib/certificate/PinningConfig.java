/*
 * Holds the built-in pin list and loads it into CertificatePinner at most once per process.
 */
package pl.welrilin.p24lib.certificate;

import pl.welrilin.p24lib.util.Constants2;

public class PinningConfig {

public static boolean initialized;

    public static void ensureInitialized() {
        // The flag is set even when SdkConfig disables pinning, so later calls do nothing either
        // way.
        if (!initialized) {
            CertificatePinner.initialize(pins);
            initialized = true;
        }
    }

    /**
     * Six entries, three certificates for each of two host constants. PinnedCertificates keeps
     * entry order, so each host's certificates are tried in the order 3, 2, 1.
     */
    public final static PinEntry[] pins =  {
             new PinEntry(Constants2.ROOT_SECURE_CERTIFICATE_HOST.toString(), Constants2.ROOT_SECURE_CERTIFICATE_3.toString(), Constants2.ROOT_SECURE_CERTIFICATE_FINGERPRINT_3.toString())
            ,new PinEntry(Constants2.ROOT_SECURE_CERTIFICATE_HOST.toString(), Constants2.ROOT_SECURE_CERTIFICATE_2.toString(), Constants2.ROOT_SECURE_CERTIFICATE_FINGERPRINT_2.toString())
            ,new PinEntry(Constants2.ROOT_SECURE_CERTIFICATE_HOST.toString(), Constants2.ROOT_SECURE_CERTIFICATE_1.toString(), Constants2.ROOT_SECURE_CERTIFICATE_FINGERPRINT_1.toString())
            ,new PinEntry(Constants2.ROOT_SSL_CERTIFICATE_HOST.toString(), Constants2.ROOT_SSL_CERTIFICATE_3.toString(), Constants2.ROOT_SSL_CERTIFICATE_FINGERPRINT_3.toString())
            ,new PinEntry(Constants2.ROOT_SSL_CERTIFICATE_HOST.toString(), Constants2.ROOT_SSL_CERTIFICATE_2.toString(), Constants2.ROOT_SSL_CERTIFICATE_FINGERPRINT_2.toString())
            ,new PinEntry(Constants2.ROOT_SSL_CERTIFICATE_HOST.toString(), Constants2.ROOT_SSL_CERTIFICATE_1.toString(), Constants2.ROOT_SSL_CERTIFICATE_FINGERPRINT_1.toString())
    };
   
}
