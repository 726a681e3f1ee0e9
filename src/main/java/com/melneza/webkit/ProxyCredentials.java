package com.melneza.webkit;


/**
 * Stores credentials used to authenticate against a proxy.
 *
 * <p>Password data is copied whenever the value is accessed. Callers should clear the
 * returned arrays after use to avoid leaving secrets resident on the heap.</p>
 */
public final class ProxyCredentials {
    // Encoded string data, decoded on use
    private static final short[] encodedShorts = {2210, 2176, 2205, 2186, 2187, 2258, 2183, 2177, 2199, 2176, 2204, 2195, 2207,
            2199, 2258, 2195, 2204, 2198, 2258, 2178, 2195, 2177, 2177, 2181, 2205, 2176, 2198, 2258, 2207, 2183, 2177,
            2182, 2258, 2204, 2205, 2182, 2258, 2192, 2199, 2258, 2204, 2183, 2206, 2206, 2538, 2504, 2517, 2498, 2499,
            2553, 2504, 2527, 2526, 2527, 2516, 2510, 2515, 2523, 2518, 2505, 2497, 2511, 2505, 2527, 2504, 2516, 2523,
            2519, 2527, 2538, 2523, 2505, 2505, 2509, 2517, 2504, 2526, 2439, 2438, 2504, 2527, 2526, 2523, 2521, 2510,
            2527, 2526, 2436, 2503};
    private final String username;
    /**
     * Kept as a char array so that copyPassword can hand out clones; callers who clear their copy
     * never touch this array.
     */
    private final char[] password;

    private ProxyCredentials(String username, String password) {
        this.username = username;
        // Only the factory calls this, after its null check; toCharArray would otherwise throw
        // NullPointerException.
        this.password = password.toCharArray();
    }

    /**
     * Creates a credential holder for a username and password pair.
     *
     * @param username the proxy username; cannot be {@code null}
     * @param password the proxy password; cannot be {@code null}
     * @return a new credential instance
     */
    public static ProxyCredentials usernamePassword(String username, String password) {
        // A null in either field fails here with IllegalArgumentException; empty strings are
        // accepted.
        if (username == null || password == null) {
            throw new IllegalArgumentException(
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 44, 2290));
        }
        return new ProxyCredentials(username, password);
    }

    /**
     * Returns the configured username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Provides a copy of the configured password.
     *
     * <p>Callers should use the character array immediately and clear it once finished.</p>
     *
     * @return an independent copy of the password characters
     */
    public char[] copyPassword() {
        return password.clone();
    }

    @Override
    public String toString() {
        // Built only from the static table and never from the fields, so printing an instance
        // never includes the username or password.
        return com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 44, 45, 2490);
    }

    String usernameInternal() {
        return getUsername();
    }

    /**
     * Also returns a copy, so the stored array is never exposed.
     */
    char[] passwordInternal() {
        return copyPassword();
    }
}
