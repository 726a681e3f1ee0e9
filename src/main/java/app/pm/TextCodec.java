/*
 * Turns stored data into strings in two ways: decodeChars XORs a slice of a short table with a
 * key, and decode converts a hex string to bytes and XORs them with a mask.
 */
package app.pm;

import java.io.ByteArrayOutputStream;

public class TextCodec {

	public static int seed = 152;

	public static int getKey() {
		return 0xfffffd09 ^ com.melneza.webkit.internal.chromium.StringDecoder.seed;
	}

	public static int hashCodeOf(Object obj) {
		return obj.hashCode();
	}

	// XORs each entry of the table slice with the key.
	public static String decodeChars(short[] table, int start, int count, int key) {
		// The result has exactly count characters, and table[start] through table[start + count -
		// 1] must exist or an ArrayIndexOutOfBoundsException is thrown.
		char[] chars = new char[count];
		for (int i = 0; i < chars.length; ++i) {
			int code = table[start + i];
			code ^= key;
			chars[i] = (char) code;
		}
		String str = new String(chars);
		return str;
	}

	// Hex-decodes the input and XORs it with a randomly built mask.
	public static String decode(String str) {

		String hex = "";
		String mask = "";
		// Each mask entry is a random digit XORed with i, so the mask differs from call to call.
		for (int i = 0; i < 15; ++i) {
			hex += Integer.toHexString(i);
			mask += (int) (Math.random() * 10) ^ i;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		// Input is read two characters at a time, so an odd length throws
		// StringIndexOutOfBoundsException on the last pair.
		for (int i = 0; i < str.length(); i += 2) {
			int v1 = hex.indexOf(str.charAt(i));
			int v2 = hex.indexOf(str.charAt(i + 1));
			baos.write((v1 << 4) | v2);
		}

		byte[] b = baos.toByteArray();
		for (int i = b.length; i-- > 0; ) {
			int m = (int) mask.charAt(i % mask.length());
			b[i] ^= m;
		}
		str = new String(b);
		return str;
	}
}
