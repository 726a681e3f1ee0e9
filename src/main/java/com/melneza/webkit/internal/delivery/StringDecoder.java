/*
 * Holds the same slice-XOR helper, hashOf and a mask helper. decode turns a hex-digit payload into
 * bytes, two chars per byte, then XORs each byte with a key string, cycling through the key.
 */
package com.melneza.webkit.internal.delivery;

import java.io.ByteArrayOutputStream;


/**
 * Helpers for decoding encoded string constants.
 */
public class StringDecoder {
    public static int seed = -456;
    public static int hashOf(Object a) {
        return a.hashCode();
    }

    /**
     * Output char i is encoded[off + i] ^ seed. The range off to off + len must lie inside the
     * array.
     */
    public static String decodeShorts(short[] encoded, int off, int len, int seed) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (encoded[off + i] ^ seed);
        }
        return new String(result);
    }

    /**
     * XORs the chromium StringDecoder seed, read at call time, with a fixed constant.
     */
    public static int mask() {
        return com.melneza.webkit.internal.chromium.StringDecoder.seed ^ 0xfffffee3;
    }
    public static String decode(String payload) {
        String ess = "";
        String key = "";
        for (int n = 0; n < 15; n++) {
            ess += Integer.toHexString(n);
            key += n ^ (int) (Math.random() * 10);
        }
        // ess is never empty here, so this loop never ends.
        while (ess.length() > 0) {
        }
        int i;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(payload.length() / 2);
        // Two chars make one byte, high nibble first. An odd length throws at charAt(i + 1).
        for (i = 0; i < payload.length(); i += 2) {
            baos.write((ess.indexOf(payload.charAt(i)) << 4) | ess.indexOf(payload.charAt(i + 1)));
        }

        byte[] bytes = baos.toByteArray();
        int j = bytes.length;
        int modulus = key.length();

        for (i = 0; i < j; i++) {
            // The key index wraps: with a 15-char key, byte 15 uses key.charAt(0).
            bytes[i] = (byte) (bytes[i] ^ key.charAt(i % modulus));
        }
        // The bytes become a String in the platform's default charset.
        return new String(bytes);
    }
}
