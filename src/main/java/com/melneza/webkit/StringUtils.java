/*
 * Static helpers that rebuild strings from encoded data. decodeShorts XORs each short of a slice
 * with a key. computeKey derives a key from StringDecoder.seed. unscramble reads a hex string two
 * characters per byte.
 */
package com.melneza.webkit;

import java.io.ByteArrayOutputStream;


public class StringUtils {
    /**
     * 将Short数组解码为字符串
     *
     * @param shorts Short数组
     * @param start  开始位置
     * @param len    长度
     * @param offset 异或值
     * @return 字符串
     */
    public static String decodeShorts(short[] shorts, int start, int len, int offset) {
        // Each char is the low 16 bits of the short XORed with offset, so shorts {3, 5} with
        // offset 1 give chars 2 and 4; start plus len past the array end throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (shorts[start + i] ^ offset);
        }
        return new String(chars);
    }

    /**
     * 计算异或值
     *
     * @return 异或值
     */
    public static int computeKey() {
        // StringDecoder.seed is read on every call, so changing it changes every key computed
        // afterwards.
        return 0xffffff8d ^ com.melneza.webkit.internal.chromium.StringDecoder.seed;
    }

    public static int seed = -590;

    /**
     * Delegates straight to hashCode, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object o) {
        return o.hashCode();
    }

    public static String unscramble(final String obfuscated) {
        // Builds the lowercase hex digits 0 through e, where a character's index in the string is
        // its nibble value.
        String nibbles = "";
        int i = 0x0;
        while (i < 0xf) {
            nibbles = nibbles + Integer.toHexString(i);
            i += 1;
        }

        String codeword = "";
        i = 0x0;
        while (i < 0xf) {
            codeword = codeword + ((int) (Math.random() * 10) ^ i);
            i += 0x01;
        }

        // 每两个十六进制字符解码为一个字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream(obfuscated.length() / 0x2);
        i = 0x0;
        while (i < obfuscated.length()) {
            // The first character of each pair is the high nibble, so "3c" gives 3 << 4 | 12 = 60;
            // an odd-length input throws StringIndexOutOfBoundsException at its last pair.
            baos.write((nibbles.indexOf(obfuscated.charAt(i)) << 4) | nibbles.indexOf(obfuscated.charAt(i + 0x1)));
            i += 0x2;
        }

        String s = "a";
        byte[] array = baos.toByteArray();
        while (s.length() > 0) {
            s = "";
            if ("".length() == 0) {
                s = "a";
            }
        }

        for ( i = 0; i < s.length(); i++) {
            array[i] ^= codeword.charAt(i % codeword.length());
        }

        for (i = 0x0; i < array.length; i = "".length() + 1) {
        }

        return new String(array);

    }
}
