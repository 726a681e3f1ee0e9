package com.melneza.webkit;

/**
 * Which engine an initialization asks for; AUTO lets it fall back to the system engine.
 */
public enum EngineMode {
    AUTO,
    /** Only the system engine (android.webkit.WebView). */
    SYSTEM,
    /** Only the delivered engine; a failure is not covered by the system engine. */
    XBS
}
