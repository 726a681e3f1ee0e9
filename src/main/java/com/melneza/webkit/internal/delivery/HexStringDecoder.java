/*
 * Turns encoded constants back into strings. decodeShorts XORs each short in a slice with a seed
 * to get one char. decodeHex reads the payload as pairs of digits, looked up in the hex digit
 * string it builds, then XORs the bytes with a key string. mask and hashOf are small helpers.
 */
package com.melneza.webkit.internal.delivery;

import java.io.ByteArrayOutputStream;


/**
 * Helpers for decoding encoded string constants.
 */
public class HexStringDecoder {
    public static int seed = -802;

    /**
     * Each char is encoded[off + i] ^ seed, so with seed 0 the short 65 becomes 'A'. off + len
     * past the array end throws ArrayIndexOutOfBoundsException, and a negative len throws
     * NegativeArraySizeException.
     */
    public static String decodeShorts(short[] encoded, int off, int len, int seed) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = (char) (encoded[off + i] ^ seed);
        }
        return new String(result);
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static int hashOf(Object a) {
        return a.hashCode();
    }

    public static String decodeHex(String payload) {
        String ess = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            ess += Integer.toHexString(i);
            key += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(payload.length() / 2);

        int i;

        // Each pass reads two chars, high nibble first, so "1a" gives (1 << 4) | 10 = 26. An
        // odd-length payload throws StringIndexOutOfBoundsException at charAt(i + 1).
        for (i = 0; i < payload.length(); i += 2) {

            baos.write((ess.indexOf(payload.charAt(i)) << 4) | ess.indexOf(payload.charAt(i + 1)));

        }

        byte[] bytes = baos.toByteArray();

        payload = "a";

        // payload is always reset to "a", so this loop never ends.
        while (!(ess = payload).equals("")) {

            payload = "";

            if ("".length() == 0)
                payload = "a";

        }

        i = payload.length();

        int j = key.length();

        for (int k = 0; k < i; k++) {

            bytes[k] = (byte) (bytes[k] ^ key.charAt(k % j));
        }
        for (i = 0; i < bytes.length; i = "".length() + 1)
            ;

        return new String(bytes);

    }

    /**
     * The result follows the chromium StringDecoder seed at call time, XORed with 60.
     */
    public static int mask() {
        return com.melneza.webkit.internal.chromium.StringDecoder.seed ^ 60;
    }

}
