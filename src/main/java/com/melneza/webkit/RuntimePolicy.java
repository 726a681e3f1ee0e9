/*
 * Static rules used around engine start-up: whether one cold fallback is allowed, how a throwable
 * maps to an InitializationFailure, whether two configurations match, and a message for a
 * throwable that is not null.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.system.StringDecoder;

final class RuntimePolicy {
    private RuntimePolicy() {
    }

    /**
     * True only when every condition holds, so a retryCount of 1 or a newer candidate on its own
     * makes it false.
     */
    static boolean canColdFallback(XbsConfig config, boolean primaryFailed, int retryCount, boolean hasNewerCandidate) {
        return config.getEngineMode() == EngineMode.AUTO && primaryFailed && retryCount == 0 && !hasNewerCandidate;
    }

    /**
     * A null error matches no instanceof test and falls through to BROWSER_INITIALIZATION_FAILED.
     */
    static InitializationFailure classify(Throwable error) {
        if (error instanceof XbsInitializationException) {
            return ((XbsInitializationException) error).getFailure();
        }
        if (error instanceof EngineInitializationException) {
            return ((EngineInitializationException) error).getFailure();
        }
        if (error instanceof LinkageError) {
            return InitializationFailure.NATIVE_LOAD_FAILED;
        }
        return InitializationFailure.BROWSER_INITIALIZATION_FAILED;
    }

    static void requireCompatible(XbsConfig existing, XbsConfig requested) {
        // Compatibility means exactly XbsConfig.equals, and any difference throws.
        if (!existing.equals(requested)) {
            throw new IllegalStateException(StringDecoder.decodeShorts(encodedData, 0, 72, 1857));
        }
    }

    static String safeMessage(Throwable error) {
        String message = error.getMessage();
        // A null message yields the simple class name, so new RuntimeException() gives
        // RuntimeException; an empty message is returned unchanged.
        return message == null ? error.getClass().getSimpleName() : message;
    }

    private static final short[] encodedData = {1849, 1827, 1842, 1889, 1828, 1839, 1830, 1832, 1839, 1828, 1889, 1832, 1842, 1889, 1824, 1837, 1843, 1828, 1824, 1829, 1848, 1889, 1832, 1839, 1832, 1845, 1832, 1824, 1837, 1832, 1851, 1828, 1829, 1889, 1846, 1832, 1845, 1833, 1889, 1824, 1889, 1829, 1832, 1831, 1831, 1828, 1843, 1828, 1839, 1845, 1889, 1841, 1843, 1838, 1826, 1828, 1842, 1842, 1889, 1826, 1838, 1839, 1831, 1832, 1830, 1844, 1843, 1824, 1845, 1832, 1838, 1839};
}
