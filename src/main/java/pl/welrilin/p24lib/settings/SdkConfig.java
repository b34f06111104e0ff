package pl.welrilin.p24lib.settings;

public class SdkConfig {

    /**
     * Certificate pinning is always in force: connections and pages of the pinned hosts must present
     * a pinned certificate.
     */
    public static boolean isCertificatePinningEnabled() {
        return true;
    }
}
