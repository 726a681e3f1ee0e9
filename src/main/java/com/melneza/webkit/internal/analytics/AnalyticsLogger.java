/*
 * Writes debug and warning messages to the Android log and rethrows fatal VM errors that would
 * otherwise be caught. logError limits warnings to a fixed count per time window, using two static
 * fields that only it touches, under the class lock. Both logging methods and the warning path
 * pass any exception they hit through rethrowIfFatal, so only VirtualMachineError or ThreadDeath
 * escape.
 */
package com.melneza.webkit.internal.analytics;

import android.util.Log;


/**
 * Rate-limiting logger for analytics errors. Prevents log flooding
 * from recurring failures.
 */
public final class AnalyticsLogger {
    private static final int MAX_LOGS_PER_WINDOW = 20;
    /**
     * 60 s in nanoseconds; it is compared only with differences of System.nanoTime values.
     */
    private static final long WINDOW_DURATION_NANOS = 60_000_000_000L; // 60 seconds
    /**
     * The message is cut to 48 characters; the exception class name is cut to twice this, 96.
     */
    private static final int MAX_MESSAGE_LENGTH = 48;

    // Encoded log strings
    private static final short[] ENCODED_STRINGS = {938, 943, 947, 944, 958, 955, 928, 957, 958, 939, 956, 951, 991, 908, 912,
            906, 909, 924, 922, 962, 3065, 3011, 3026, 3040, 3023, 3008, 3021, 3032, 3029, 3016, 3010, 3026, 643, 710,
            725, 710, 717, 727, 720, 670, 958, 1005, 1002, 1023, 1002, 1003, 1005, 931, 1992, 1933, 1946, 1946, 1927,
            1946, 2005, 770, 824, 809, 795, 820, 827, 822, 803, 814, 819, 825, 809, 2332, 2392, 2389, 2397, 2395, 2386,
            2387, 2383, 2376, 2389, 2399, 2383, 2403, 2383, 2377, 2380, 2380, 2382, 2393, 2383, 2383, 2393, 2392, 2403,
            2377, 2386, 2376, 2389, 2384, 2403, 2386, 2393, 2372, 2376, 2403, 2385, 2389, 2386, 2377, 2376, 2393};

    private AnalyticsLogger() {
        // Utility class
    }

    /**
     * Zero means no window has started yet, which forces a reset on the first logError call.
     */
    private static long windowStartNanos;
    private static int windowLogCount;

    /**
     * Builds one debug line from a decoded prefix, then tag, count and installCount, with decoded
     * separators between them.
     */
    static void logDebug(String tag, int count, int installCount) {
        String prefix = com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 0, 20, 1023);
        try {
            Log.d(
                com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 20, 12, 2977),
                new StringBuilder(prefix)
                    .append(tag).append(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 32, 8, 675))
                    .append(count).append(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 40, 8, 926))
                    .append(installCount).toString()
            );
        } catch (RuntimeException | LinkageError e) {
            rethrowIfFatal(e);
        }
    }

    /**
     * Logs a warning with the throwable's class name, at most
     * {@link #MAX_LOGS_PER_WINDOW} times per minute.
     */
    public static synchronized void logError(String message, Throwable throwable) {
        String typePrefix = com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 48, 7, 2024);
        // Runs before the rate limit, so a fatal throwable propagates even when the window is
        // full.
        rethrowIfFatal(throwable);

        try {
            long now = System.nanoTime();
            // Example: a window opened at 0 s still counts a call at 59.9 s; a call at 60 s resets
            // the count to 0.
            if (windowStartNanos == 0L || now - windowStartNanos >= WINDOW_DURATION_NANOS) {
                windowStartNanos = now;
                windowLogCount = 0;
            }
            // Calls 21 and later in a window return without logging.
            if (windowLogCount >= MAX_LOGS_PER_WINDOW) {
                return;
            }
            // The count rises before the message is built, so a call that then fails still uses up
            // a slot.
            windowLogCount++;

            // A null throwable gives an empty name, so the type suffix below is skipped.
            String exceptionType = throwable != null ? throwable.getClass().getName() : "";
            String logTag = com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 55, 12, 858);
            StringBuilder sb = new StringBuilder(message.substring(0, Math.min(MAX_MESSAGE_LENGTH, message.length())));
            if (!exceptionType.isEmpty()) {
                sb.append(typePrefix)
                  .append(exceptionType.substring(0, Math.min(MAX_MESSAGE_LENGTH * 2, exceptionType.length())));
            }
            // The last message allowed in the window gets an extra notice
            sb.append(windowLogCount == MAX_LOGS_PER_WINDOW
                    ? com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 67, 41, 2364)
                    : "");
            Log.w(logTag, sb.toString());
        } catch (RuntimeException | LinkageError e) {
            rethrowIfFatal(e);
        }
    }

    /**
     * Re-throws the given throwable, or the first throwable in its cause chain
     * (up to 16 levels deep), that is a VirtualMachineError or ThreadDeath.
     * This ensures fatal conditions propagate instead of being silently swallowed.
     */
    static void rethrowIfFatal(Throwable t) {
        // The depth cap of 16 ends the walk through cause chains that loop back after more than
        // one step.
        for (int depth = 0; t != null && depth < 16; depth++) {
            if (t instanceof VirtualMachineError) throw (VirtualMachineError) t;
            if (t instanceof ThreadDeath) throw (ThreadDeath) t;
            Throwable cause;
            try {
                cause = t.getCause();
            } catch (RuntimeException | LinkageError e) {
                // If getCause itself fails, the walk stops without rethrowing.
                return;
            }
            // cause == t: self-referencing guard
            if (cause == t) return;
            t = cause;
        }
    }
}
