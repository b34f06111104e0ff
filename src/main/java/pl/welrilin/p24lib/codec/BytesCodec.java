package pl.welrilin.p24lib.codec;

import android.util.Base64;

/**
 * Turns raw bytes, such as the Google Pay payment method token, into text-safe bytes for a form
 * field: standard Base64 without line breaks.
 */
public class BytesCodec {

    public static byte[] convert(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }
}
