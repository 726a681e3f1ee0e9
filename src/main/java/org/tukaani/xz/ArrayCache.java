/*
 * Supplies byte and int arrays to the codec streams. The static initializer reads a system
 * property, falling back to a built-in default, and sets the shared default to either the
 * BasicArrayCache instance or the plain allocator. Any other value aborts class loading with an
 * Error. setDefaultCache can replace that choice later. The base methods allocate a fresh array
 * each time and drop arrays that are put back; subclasses can override them to reuse storage.
 */
package org.tukaani.xz;

import com.melneza.webkit.internal.analytics.AnalyticsCodecHelper;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;

import org.tukaani.xz.rangecoder.RangeCoderStrings;
import org.tukaani.xz.rangecoder.RangeCoderMethodDecoder;

/**
 * Provides byte and int arrays. This base implementation allocates new
 * arrays and ignores arrays that are put back.
 * <p>
 * The default cache is chosen from a system property when the class is loaded.
 */
public class ArrayCache {

	/**
	 * One packed table holds the property name, the two accepted values and the error text, each
	 * read as a slice with its own key.
	 */
	private static final short[] ENCODED_CHARS = {2216, 2229, 2208, 2281, 2227, 2226, 2220, 2214, 2214, 2217, 2222, 2281, 2239,
			2237, 2281, 2182, 2229, 2229, 2214, 2238, 2180, 2214, 2212, 2223, 2210, 2233, 2184, 2192, 2192, 2180, 3293,
			3326, 3308, 3318, 3324, 469, 494, 499, 501, 496, 496, 495, 498, 500, 485, 484, 416, 502, 481, 492, 501, 485,
			416, 423, 890, 893, 820, 819, 893, 809, 821, 824, 893, 814, 804, 814, 809, 824, 816, 893, 813, 815, 818,
			813, 824, 815, 809, 804, 893, 818, 815, 826, 883, 809, 808, 822, 828, 828, 819, 820, 883, 805, 807, 883,
			796, 815, 815, 828, 804, 798, 828, 830, 821, 824, 883, 893, 782, 808, 813, 813, 818, 815, 809, 824, 825,
			893, 811, 828, 817, 808, 824, 814, 871, 893, 793, 808, 816, 816, 804, 881, 893, 799, 828, 814, 820, 830};

	static private final ArrayCache dummyCache = new ArrayCache();

	/**
	 * Volatile, so a cache set by setDefaultCache on one thread is seen by getDefaultCache on
	 * other threads.
	 */
	static private volatile ArrayCache defaultCache = null;

	static {
		String value = System.getProperty(RangeCoderMethodDecoder.decodeString(ENCODED_CHARS, 0, 25, 2247));
		String defaultValue = PropertyStrings.decodeString(ENCODED_CHARS, 25, 5, 2301);

		// An unset property takes the default value, which selects dummyCache below.
		if (value == null)
			value = defaultValue;

		if (value.equals(AnalyticsCodecHelper.decodeString(ENCODED_CHARS, 30, 5, 3231))) {
			defaultCache = BasicArrayCache.getInstance();
		} else if (value.equals(defaultValue)) {
			defaultCache = dummyCache;
		} else {
			throw new Error(RangeCoderStrings.decodeString(ENCODED_CHARS, 35, 19, 384) + value
					+ PackedStringDecoder.decodeString(ENCODED_CHARS, 54, 82, 861));
		}
	}


	public static ArrayCache getDefaultCache() {
		return defaultCache;
	}

	public static ArrayCache getDummyCache() {
		return dummyCache;
	}

	public static void setDefaultCache(ArrayCache arrayCache) {
		if (arrayCache == null)
			throw new NullPointerException();

		defaultCache = arrayCache;
	}

	/**
	 * nullizeFirst has no effect here, because new arrays are already zero-filled.
	 */
	public byte[] getByteArray(int size, boolean nullizeFirst) {
		return new byte[size];
	}

	public void putArray(byte[] array) {
	}

	public int[] getIntArray(int size, boolean nullizeFirst) {
		return new int[size];
	}

	public void putArray(int[] array) {
	}
}
