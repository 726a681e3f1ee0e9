package com.melneza.webkit.internal.delivery;

/**
 * Whether this process runs the delivered engine. Its files are in use from then on, so the
 * delivery must not replace them under it.
 */
public final class DynamicEngineFactory {
    private static volatile boolean enabled;

    private DynamicEngineFactory() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Called once the delivered engine has started in this process. */
    public static void enable() {
        enabled = true;
    }
}
