/*
 * Certificate helpers. computeFingerprint digests a certificate's encoded form and joins the
 * digest bytes with colons, each byte formatted by a shared pattern. parseCertificate turns base64
 * text into an X509Certificate.
 */
package pl.welrilin.p24lib.certificate;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import pl.welrilin.p24lib.util.Constants2;

public abstract class CertificateUtils {

    public static String computeFingerprint(Certificate cr) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance(Constants2.ALGORITHM_1.toString());
        byte[] publicKey = md.digest(cr.getEncoded());

        // Capacity is two characters per byte plus one colon between neighbours, so 4 bytes
        // reserve 8 + 3 = 11.
        StringBuilder hexString = new StringBuilder((publicKey.length * 2) + publicKey.length - 1);
        for (int i = 0, j = publicKey.length; i < j; i++) {
            publicKey[i] &= 0xFF;
            hexString.append(String.format(Constants2.FORMAT_1.toString(), publicKey[i]));
            // A colon follows every byte except the last, so three bytes give x:y:z.
            if (i < publicKey.length - 1) {
                hexString.append(':');
            }
        }

        String fingerprint = hexString.toString();
        return fingerprint;

    }

    public static X509Certificate parseCertificate(CertificateFactory cf, String certificateBase64) throws CertificateException {
        // Malformed base64 makes decode throw IllegalArgumentException. Bytes that do not form a
        // certificate make generateCertificate throw CertificateException.
        byte[] certificateByte = Base64.decode(certificateBase64, Base64.NO_WRAP);
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificateByte));
    }


}
