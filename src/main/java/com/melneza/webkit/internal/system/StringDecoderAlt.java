/*
 * Holds the same XOR-based helpers as StringDecoder: char-by-char decoding of shorts, hex-pair
 * decoding against a random digit key, a hash-code pass-through and a masked integer.
 */
package com.melneza.webkit.internal.system;

import java.io.ByteArrayOutputStream;


public class StringDecoderAlt {
    public static int bias = -533;

    /**
     * Same per-element XOR as StringDecoder.decodeShorts. For example, 0x43 with key 0x02 yields
     * 'A'.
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
        // Since the key comes from Math.random, two calls on the same hex string can XOR with
        // different keys.
        for (int n = 0; n < 15; n++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(n)).toString();
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ n).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        for (int n = 0; n < hex.length(); n += 2) {
            // indexOf gives -1 for any character outside digits, such as 'f' or uppercase letters.
            // That -1 sets the high bits, and write keeps only the low eight, so "ff" becomes
            // 0xFF. An odd-length input throws at charAt(n + 1).
            stream.write(digits.indexOf(hex.charAt(n)) << 4 | digits.indexOf(hex.charAt(n + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        // Unlike StringDecoder, this loop uses its own counter, so i is still 0 afterwards.
        for (int n = 0; n < length; n++) {
            bytes[n] ^= key.charAt(n % keyLength);
        }
        // never exits when more than one byte was decoded
        for (; i < bytes.length; i = "".length() + 1) {}
        return new String(bytes);
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static int maskedValue() {
        // Also reads the chromium StringDecoder's seed, but XORs it with a different constant.
        return 0x3b6 ^ com.melneza.webkit.internal.chromium.StringDecoder.seed;
    }
}
