/*
 * Static helpers that turn encoded data into strings. decodeShorts XORs each short with a key to
 * get a char. decodeHexString parses hex digit pairs into bytes and XORs them with a key string
 * built from random digits. The two remaining helpers return a masked integer and an object's hash
 * code.
 */
package com.melneza.webkit.internal.system;

import java.io.ByteArrayOutputStream;


public class StringDecoder {
    public static int seed = 858;

    /**
     * Reads length entries starting at offset. For example, 0x43 XOR key 0x02 gives 0x41, which is
     * 'A'. If offset+length passes the array's end, it throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] encoded, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeHexString(String hex) {
        int i = 0;
        String digits = "";
        String key = "";
        // Builds the digit table "0" through "e" (values 0 to 14). key gets 15 fragments, each a
        // random digit 0–9 XORed with n. Fragments can be one or two digits long, so the key's
        // length varies between calls.
        for (int n = 0; n < 15; n++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(n)).toString();
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ n).toString();
        }
        // never exits once the digit table has been built
        while (digits.length() > 0) {}
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        for (int n = 0; n < hex.length(); n += 2) {
            // Each pair of characters becomes one byte: the first character gives the high nibble
            // and the second the low nibble, both found by position in digits.
            stream.write(digits.indexOf(hex.charAt(n)) << 4 | digits.indexOf(hex.charAt(n + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        // The key's characters repeat cyclically through i % keyLength.
        for (; i < length; i++) {
            bytes[i] ^= key.charAt(i % keyLength);
        }
        return new String(bytes);
    }

    /**
     * XORs a constant with the seed of the chromium package's StringDecoder, not with this class's
     * own seed field.
     */
    public static int maskedValue() {
        return 0xfffffe19 ^ com.melneza.webkit.internal.chromium.StringDecoder.seed;
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }
}
