package com.melneza.webkit;

import android.os.Bundle;

import com.melneza.webkit.internal.analytics.AnalyticsClient;
import com.melneza.webkit.internal.analytics.AnalyticsLogger;


/**
 * Entry point for logging analytics events.
 */
public final class Analytics
{
	/** Encoded error messages, decoded on use. */
	private static final short[] encodedShorts = { 2184, 2178, 2203, 2205, 2182, 2193, 2203, 2176, 2191, 2200, 2191, 2183, 2178, 2191, 2188, 2178, 2187, 2320, 2307, 2320, 2331, 2305, 2314, 2304, 2331, 2324, 2307, 2324, 2332, 2329, 2324, 2327, 2329, 2320 };

	/** Never instantiate me! */
	private Analytics() { }


	/**
	 * Log an event to analytics.
	 *
	 * @param eventName The name of the event to log.
	 */
	public static void logEvent(final String eventName)
	{
		// Passes null params, so the event is logged with no parameters.
		logEvent(eventName, null);
	}

	/**
	 * Log an event to analytics.
	 *
	 * @param eventName The name of the event to log.
	 * @param params Any parameters to use in the event.
	 */
	public static void logEvent(final String eventName, final Bundle params)
	{
		// Failures from the analytics client are logged and swallowed, including LinkageError from
		// missing or mismatched classes, so logging an event never throws to the caller.
		try
		{
			AnalyticsClient.logEvent(eventName, params);
		}
		catch (RuntimeException | LinkageError exception)
		{
            AnalyticsLogger.logError(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 17, 17, 2389), exception);
		}
	}


	/**
	 * Flush pending analytics data.
	 */
	public static void flush()
	{
		// Same handling as logEvent: a failing flush is logged, never rethrown.
		try
		{
			AnalyticsClient.flush();
		}
		catch (RuntimeException | LinkageError exception)
		{
            AnalyticsLogger.logError(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 17, 2254), exception);
		}
	}
}
