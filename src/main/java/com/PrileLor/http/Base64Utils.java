package com.PrileLor.http;

import android.util.Base64;

/**
 * Base64 text for byte arrays (the stored password is Base64 of its RSA cipher bytes).
 */
public class Base64Utils {

    /**
     * Encodes bytes as one line of Base64 text.
     */
    public static String encode(byte[] data) {
        // NO_WRAP gives one line with no line breaks, so the text can be stored as a single value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text back to bytes.
     */
    public static byte[] decode(String str) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
