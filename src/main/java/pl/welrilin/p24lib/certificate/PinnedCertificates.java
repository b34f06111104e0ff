/*
 * Turns pin entries into lookups for the pinner: a host list without duplicates, the expected
 * fingerprint for each parsed certificate, and each host's certificates in entry order. Everything
 * is built in the constructor. A failure to parse any entry throws IllegalStateException, so no
 * partial set is returned.
 */
package pl.welrilin.p24lib.certificate;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.welrilin.p24lib.util.Constants2;

public class PinnedCertificates {

    public List<String> hosts = new ArrayList();
    public Map<X509Certificate, String> fingerprints = new HashMap<X509Certificate, String>();
    public Map<String, List<X509Certificate>> certificatesByHost = new HashMap<>();

    public PinnedCertificates(PinEntry[] pinEntries) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance(Constants2.X509.toString());

            for (PinEntry pinEntry : pinEntries) {
                String host = pinEntry.getHost();
                X509Certificate certificate = CertificateUtils.parseCertificate(cf, pinEntry.getCertificate());
                addFingerprint(pinEntry, certificate);
                addCertificate(host, certificate);
                addHost(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps the checked parsing exceptions so that create needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static PinnedCertificates create(PinEntry[] pinEntries) {
        return new PinnedCertificates(pinEntries);
    }

    /**
     * Certificates compare by their encoded form, so an equal certificate parsed elsewhere finds
     * the same entry.
     */
    public String getFingerprint(X509Certificate cr) {
        return fingerprints.get(cr);
    }

    public List<String> getHosts() {
        return hosts;
    }

    public List<X509Certificate> getCertificates(String host) {
        List<X509Certificate> result = certificatesByHost.get(host);
        // Known hosts get the stored list itself. Unknown hosts get a fresh empty list, never
        // null.
        return result == null ? new ArrayList<X509Certificate>() : result;
    }

    public final void addCertificate(String host, X509Certificate certificate) {
        // Entries (A,c1), (A,c2), (B,c3) give A mapped to [c1, c2] and B mapped to [c3].
        if (certificatesByHost.containsKey(host)) {
            certificatesByHost.get(host).add(certificate);
        } else {
            ArrayList list = new ArrayList();
            list.add(certificate);
            certificatesByHost.put(host, list);
        }
    }

    public final void addFingerprint(PinEntry pinEntry, X509Certificate cr) {
        // If two entries share a certificate, the later fingerprint replaces the earlier one.
        fingerprints.put(cr, pinEntry.getFingerprint());
    }

    public final void addHost(String host) {
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }
}
