// Stand-in material for the payment gateway stand-in (PaymentServer): the TLS key and certificates
// this project made for it with keytool. They are no real gateway's. The root certificate here is
// the one pl.welrilin.p24lib pins (util.Constants2); the server certificate is issued by it for
// localhost, 127.0.0.1, secure.payments.example and sandbox.payments.example.
package stubs.payment;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS of the payment gateway stand-in: the server side (key and chain) and, for the JVM that runs
 * the app, trust in the stand-in's root, as a device would trust the real gateway's root.
 */
public final class StandInTls {

    private static final char[] PASSWORD = "standin".toCharArray();

    /** PKCS12 key store: the server key with its chain (server certificate, root certificate). */
    private static final String SERVER_KEY_STORE = "MIIJUAIBAzCCCPoGCSqGSIb3DQEHAaCCCOsEggjnMIII4zCCASoGCSqGSIb3DQEHAaCCARsEggEXMIIBEzCCAQ8GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBS8/sF+9E+D4HzIl6BOwsdRaEoU0QICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEMqWhbG3UaWTVOh3BNvc5JIEULhqkeNrEOhQsTLPXCGiMomFzJWNQKxu+qI97j+oCXezEFfYQ1KWac9O5G+TbkVNuiOfotANCeAFGg+dkE1oDBZeBgh/IDX0WB/aCEQe1sOWMUAwGwYJKoZIhvcNAQkUMQ4eDABzAGUAcgB2AGUAcjAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3NTM5Mjk2ODUzMIIHsQYJKoZIhvcNAQcGoIIHojCCB54CAQAwggeXBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFNt6KUI/zIEX3zbKWOutRTcs7Uj0AgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQ7Eu4YfMPzWitB2R/BkyiQoCCByDli6zGyFtK26mF/wa/Dy4KmbQdiBlZuuLWIRWGvynGSdyweGsAMUexYDIskCX4V4OQ4r65BkWJjcx0iA0lh/O5baZbvzZ5KUnUP1ZDp1b0OlK8FfQzIROjWh314uOPQqnSQXv3SNoE0MgcluLHNNMBqROb2zm4YYX3PA1UR2eaKiB/pA+5WR/A9KuPjhnI3nbvfPuVCElWJKTd7h25fWFxbdYMhj1LJ96XVkzGmfksMRZeZ4NVNYABp4qYrAL5+NF3iCsvS8Q+FDOgBkBTnE298yAmWMJRev6jnJkGGLNh1YwNJMDbSbZnIatUPrX6gc+q885/Edx2OaX+h65rMmV1sIdKdAdAdPOTOGmD8JnteCIdPJwaFc7nnyeSV4FyVkcP7tUMPrx7dypwdd4jsINrTYFlvwXOrq+j2nIydOTMQ3xs2B9MoGK+SfW/dNRep0bMjvAgHmfKqnQPWuz4ONsBCd/o/T3rCLx4rX474CFyEkeEyu/mUZoq5ocGNakJdsCxJbzKvT5uNekgcVzG+pi82HtIJKQ5PNba8X7B7i2wrNbyXVV0qsy+ayULut0G9k0D2mlnkKLsNeXowMntxDTkrQSAQ2735RV61mCoxnxUVNhjTrDVzgTgNaE5tP0n/iaJCtyKlZ4EjN/b3mpA8ecMe+EfFfNyt4Rxqn0mMWG688J9cr3CQGaZK6Ro4+D6eaY9QojQ+P4xUjnQQd7IHR+2FTmNm0CVQoxvlSw9ZtT6YYV3UcsHkhnFem2hSiON50FuH9CXbzlflzf2Akig37UFknmGARO3lKAJGcpPKgEESxg9PDqOYrd2S/pA77fmrj8inOOcVPv9GRW5xceXuNPU+SI9xFGZl6mcv2OiydDLq/8E/lIrwLMUG6zkksi8FGi5kmTAXqZq4HEYkTq4vNA0hcl7LzqSyWOO01u1wKwx2Nh/vJPSdpOIpSbR4AzJEhnl6kJgpjwfnx50rQQhFouI2olvgaOB7as+4YLu992yi5QWSX9BzB3ZFq6y9kLt3ck6cBDiJ7bXVEoCR9zYUy4F0QhxJn1gGDLS3m6NbNm5UWRpAydZtSmmSO38Gxsod6v/ecmgPxeD/JnJj18cC/gmFRW6/581ObOq5mZBPwnCJAOBEDBmNefzCZWDR7156DgHKnaSfXzOeTnPOAsGDIR4I6Om9bUN0mpDruthea2wqVcN+25k9gGXJ+aowfJ9CMpObedhBdJi93ApTImAosIcHqOqIm7fpyfayBvsCR7O7dyWzl3qRNkRLiaOK6zPy5n1hzfb03utuwC5Nt/WPskC6qYStRUyBMOCC8UNUnUo7mHZeTOH2Xf00D4QkcfRT/Tn5iIwHtGBVS4AaDVcFq0Ta1VazJpaFHqUifHnav10LGJY1ISciuhutfeDF5w/GU4//m8wdJioQXYhs3nCpvygVwanWSxPESBayywhpTF/cj2E3OxT7Z9lvzyGI5ntrmF8w7dONcCpsUYwWeYGFFbyHpF23NUHcxjyEUidzXyOK5Bk+oIOI5r3Iif6xmme3Cq6NXAhhtdjrGw1nFXN3nFFKRyEy0iMJ1GoecV3BMGERiGLEuXudr2GLm1EKqMJ9+HwpLUig6k22vM8Aoo+RhZE+7I6nbpRjiPWJWgRioFioPA3u8OmPxkS7bpYM6BrS5tFimkzB4DM2W3p4+UaYdv8oLzpH5Ge2QZLELKjN5lkKd/lnxo7uX8dQYKvf9HqMF6sYmhOIbpqQCETk5WAqq9SMWSb8x6+0Ozu4ycVj6BVU1T6PwxAsdkigt3D1pbzO0YlJFP+p+mygDke+OAZakV51qXcP2oZJizYY+NY1FD9NTaJgGSQKghRsLAuuJGJ6MMdmGLk0YQcDzI/zIEZD8/wEFycNVbhV8uIgmuHYD5F1OiEyc2XR8eVgPsv3i3PVZ6fxx4jPpo2zAWnM2FUZmdB5gzhgWpmbTlH9maBYdcSOloVeVhpGFs5IHbS+i4gz24406e7m79dcNbhcx+z3T8lEIh+qJxWmoSveyxxiNlcCLd2JYLlj8HkOulcB3FufVtIM+Few8YObT76dsRq+YLPbYE0cVdNy+4yk3mfpGxwGzoUBUle5k0m+OM6bJJdQ9VCpAKtPu0O93m7uO0pGc4XckIUuBqJEcpk5ABySekJwuL30aQqEXbZ2+62ABVRVSUNSLZmcAHqzhV0MFJjEkHcnkNPMNnMXdndffrqiSR6/N4EE5W9X7HULCoaHbf4Vtc1KcRFtiLL2+AbeoNCEh3UllUkQvq/YQtPl6syzIc0vMJmZuh9vtJmmQDjovLjnHw8qDIjecdzn6C7LntLN8IgTwBn4IFslLBCJd/vKQLA1LF6i1vYYRa8CiGOik83T1ySUj0uayTBQ0fG4mzN2oVE8h679/tGUeGxKHcYTDO5nhcJpU7gRIA1UMf9yh2F5t0wTTAxMA0GCWCGSAFlAwQCAQUABCAKRXko6guKMPi+A2+PaudRS6oZ86KddXVn1pnWvdGS8AQUZLgXdFulKcJsI18H4ammptnuJogCAicQ";

    /** The stand-in's root certificate, Base64 DER. */
    public static final String ROOT_CERTIFICATE = "MIIBtTCCAVugAwIBAgIJAOCVny5i00SXMAoGCCqGSM49BAMCMEUxGzAZBgNVBAoTEkdhbHJpZGV4IHN0YW5kLWluczEmMCQGA1UEAxMdUGF5bWVudCBHYXRld2F5IFN0YW5kLWluIFJvb3QwIBcNMDAwMTAxMDAwMDAwWhgPMjE0NzExMDYwMDAwMDBaMEUxGzAZBgNVBAoTEkdhbHJpZGV4IHN0YW5kLWluczEmMCQGA1UEAxMdUGF5bWVudCBHYXRld2F5IFN0YW5kLWluIFJvb3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR49JqZFrPcOeYrwsHJ+Z34+kroytHczoySEx8geGJhNGBZkf6shlyw323uhKrzxdCwAena9d4dleayAnLwjQTgozIwMDAdBgNVHQ4EFgQUjzIm/N2AFzEX2Ho43IrEhAw3cR8wDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiByuxDHitw9emlI59mk1jUHQfpHv3DvWxJoY6VAG4gMIgIhAOyUn52EcWH3EdFHjFj8fDQibEFYTI/R6dsTP4N46Pb8";

    private StandInTls() {
    }

    /** SSL context for the server: presents the server certificate and the root. */
    public static SSLContext serverContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getDecoder().decode(SERVER_KEY_STORE)), PASSWORD);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static X509Certificate rootCertificate() throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) cf.generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(ROOT_CERTIFICATE)));
    }

    /**
     * Makes HttpsURLConnection in this JVM trust the stand-in's root besides the JVM's own trust
     * anchors. The start command and the tests call it in the app's JVM before the app connects.
     */
    public static synchronized void installTrust() {
        try {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            TrustManagerFactory defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaults.init((KeyStore) null);
            int i = 0;
            for (TrustManager tm : defaults.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    for (Certificate ca : ((X509TrustManager) tm).getAcceptedIssuers()) {
                        trust.setCertificateEntry("ca-" + (i++), ca);
                    }
                }
            }
            trust.setCertificateEntry("payment-stand-in-root", rootCertificate());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            // Sets up the JDK's TLS classes now: once Robolectric has made Conscrypt the first
            // security provider, they fail to initialize (Conscrypt rejects the JDK's binary-field
            // curves). Tests whose JVM runs Robolectric tests before this call need
            // -Drobolectric.conscryptMode=OFF.
            context.getSocketFactory().createSocket().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
