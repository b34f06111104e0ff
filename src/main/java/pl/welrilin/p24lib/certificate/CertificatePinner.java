/*
 * Checks HTTPS servers against pinned certificates held in static state. initialize builds that
 * state only when SdkConfig enables pinning; until then isPinnedHost is false and every check
 * passes. verifyUri opens its own connection to a host, and verifyConnection inspects an existing
 * one. Both end in verifyServerCertificates, which records matching hosts in verifiedHosts.
 */
package pl.welrilin.p24lib.certificate;

import android.net.Uri;

import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import pl.welrilin.p24lib.settings.SdkConfig;
import pl.welrilin.p24lib.util.Constants2;

public class CertificatePinner {

    public static PinnedCertificates pinnedCertificates;
    /**
     * markVerified writes to this list while holding the list's own lock.
     */
    public static List verifiedHosts = Collections.synchronizedList(new ArrayList());

    public static void initialize(PinEntry[] pinEntries) {
        if (SdkConfig.isCertificatePinningEnabled()) {
            pinnedCertificates = PinnedCertificates.create(pinEntries);
        }
    }

    public static boolean isInitialized() {
        return pinnedCertificates != null;
    }

    public static boolean verifyUri(Uri uri) {
        try {
            String host = uri.getHost();
            if (isPinnedHost(host)) {
                // Only the host is kept, so the check connects to the server root whatever the
                // request's path, port or query.
                java.net.URL url = new java.net.URL(Constants2.HTTPS.toString() + uri.getHost());
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                try {
                    // Reading the content type makes the connection connect, which completes the
                    // handshake that getServerCertificates needs. A null type skips the
                    // certificate check and returns false.
                    return connection.getContentType() != null && verifyServerCertificates(connection, host);
                } finally {
                    // The connection is released whether the check passed or not.
                    connection.disconnect();
                }
            } else {
                // Hosts that are not pinned pass without a connection.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, network or parsing, counts as a failed check.
            return false;
        }
    }

    public static boolean isPinnedHost(String host) {
        // A host stays pinned after it has been verified, so every request is checked again.
        return isInitialized() && pinnedCertificates.getHosts().contains(host);
    }

    /**
     * A match needs two things. The encoded bytes must be identical, and the fingerprint stored
     * for the pinned certificate must equal the one computed from the server certificate. A pinned
     * certificate with no stored fingerprint gives null and fails.
     */
    public static boolean certificatesMatch(X509Certificate serverCert, X509Certificate pinnedCert) throws NoSuchAlgorithmException, CertificateEncodingException {
        byte[] serverCertBytes = serverCert.getEncoded();
        byte[] rootCertBytes = pinnedCert.getEncoded();
        String serverFingerprint = CertificateUtils.computeFingerprint(serverCert);
        String pinnedFingerprint = pinnedCertificates.getFingerprint(pinnedCert);
        return Arrays.equals(serverCertBytes, rootCertBytes)
                && serverFingerprint.equals(pinnedFingerprint);
    }

    public static boolean verifyConnection(HttpsURLConnection connection) {
        try {
            String host = connection.getURL().getHost();
            // Unpinned hosts pass without their certificates being read.
            return !isPinnedHost(host) || verifyServerCertificates(connection, host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean verifyServerCertificates(HttpsURLConnection connection, String host) throws NoSuchAlgorithmException, CertificateEncodingException, SSLPeerUnverifiedException {
        // Each pinned certificate is tried against the whole server chain, and the first match in
        // any position passes. A host with no pinned certificates gets an empty list and fails. A
        // non-X509 certificate throws ClassCastException, which both callers catch as a failure.
        for (X509Certificate pinnedCert : pinnedCertificates.getCertificates(host)) {
            Certificate[] serverCertificates = connection.getServerCertificates();
            for (Certificate serverCert : serverCertificates) {
                if (certificatesMatch((X509Certificate) serverCert, pinnedCert)) {
                    markVerified(host);
                    return true;
                }
            }
        }
        return false;
    }

    public static void markVerified(String host) {
        // The synchronized list makes only single calls atomic. This lock keeps the
        // contains-then-add pair from adding a host twice under concurrent calls.
        synchronized (verifiedHosts) {
            if (!verifiedHosts.contains(host)) {
                verifiedHosts.add(host);
            }
        }
    }
}
