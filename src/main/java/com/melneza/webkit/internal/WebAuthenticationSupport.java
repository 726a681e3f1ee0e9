/*
 * Checks an integer web authentication support level, accepting only 0, 1 or 2.
 */
package com.melneza.webkit.internal;


/** Validates web authentication support levels. */
public final class WebAuthenticationSupport {
    private static final short[] short_ = {2228, 2195, 2187, 2204, 2193, 2196, 2201, 2269, 2218, 2200, 2207, 2236, 2184,
            2185, 2197, 2195, 2269, 2190, 2184, 2189, 2189, 2194, 2191, 2185, 2269, 2192, 2194, 2201, 2200, 2247, 2269};

    private WebAuthenticationSupport() {
    }

    public static void validate(int support) {
        if (support != 0 && support != 1 && support != 2) {
            // Any other value, such as 3 or -1, throws, with the rejected value appended to the
            // decoded message.
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(short_, 0, 31, 2301) + support);
        }
    }
}
