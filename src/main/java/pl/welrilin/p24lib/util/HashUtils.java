/*
 * Builds request text: toQueryString gives the form body that HttpUtils.postForm sends, and sign
 * gives the p24_sign value that TransactionParams.toMap adds. Encoding and digest failures are
 * rethrown as IllegalStateException.
 */
package pl.welrilin.p24lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HashUtils {

    /**
     * Drains the iterator, so it is used up afterwards; an empty iterator gives an empty list.
     */
    public static List<String> toList(Iterator<String> iterator) {
        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /**
     * Form URL-encoding in UTF-8: key=value pairs joined by '&', in the map's iteration order.
     */
    public static String toQueryString(Map<String, String> map) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Key and value are encoded apart, so '&' or '=' inside a value become %26 or %3D
                // and cannot split a pair; a space becomes '+'.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Lowercase hex of the ALGORITHM_1 digest of the UTF-8 bytes of text.
     */
    private static String sha256(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(Constants2.ALGORITHM_1.toString());
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives exactly two digits, negative ones included ((byte) -1 gives
                // "ff"), so the 32-byte SHA-256 digest yields 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The transaction signature: sha256 of the fields joined by '|', the merchant's CRC key last.
     */
    public static String sign(String sessionId, int merchantId, int amount, String currency, String crc) {
        // Ints join as decimal text: session "s1", merchant 123, amount 1250 and currency "PLN"
        // hash the text "s1|123|1250|PLN|" followed by the crc.
        return sha256(sessionId + "|" + merchantId + "|" + amount + "|" + currency + "|" + crc);
    }
}
