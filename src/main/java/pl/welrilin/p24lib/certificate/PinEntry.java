package pl.welrilin.p24lib.certificate;

/**
 * One pinned certificate of a host: the certificate as Base64 DER and its fingerprint.
 */
public class PinEntry {

    private final String host;
    private final String certificate;
    private final String fingerprint;

    public PinEntry(String host, String certificate, String fingerprint) {
        this.host = host;
        this.certificate = certificate;
        this.fingerprint = fingerprint;
    }

    public String getHost() {
        return host;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
