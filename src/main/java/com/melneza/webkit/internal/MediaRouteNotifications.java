/*
 * Posts ongoing, low-importance notifications with content, button and delete intents that route
 * back into the app, and checks those returned intents before running app callbacks. show checks
 * the API level, argument formats and that the notification activity and receiver are enabled,
 * unexported and in this process. It then posts a notification tagged per entry and registers the
 * entry under a random UUID token, replacing any previous entry. consume takes an incoming Intent,
 * with a flag for whether it arrived on the activity path, and checks its exact shape against the
 * registered entry before calling the entry's activated runnable or control consumer. hide removes
 * an entry and withdraws it, and every ENTRIES access happens under LOCK.
 */
package com.melneza.webkit.internal;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;



public final class MediaRouteNotifications {
	/**
	 * Every string constant is read from this table by offset, length and key through the decoder
	 * helpers, so inserting or removing values would shift every later offset used in the calls
	 * below.
	 */
	private static final short[] encodedStrings = {2495, 2483, 2481, 2546, 2468, 2494, 2479, 2546, 2475, 2489, 2494, 2487, 2485,
			2472, 2546, 2481, 2489, 2488, 2485, 2493, 2546, 2478, 2483, 2473, 2472, 2489, 2479, 2553, 2549, 2551, 2484,
			2530, 2552, 2537, 2484, 2541, 2559, 2552, 2545, 2547, 2542, 2484, 2547, 2548, 2542, 2559, 2536, 2548, 2555,
			2550, 2484, 2519, 2527, 2526, 2515, 2523, 2501, 2504, 2517, 2511, 2510, 2527, 2501, 1443, 1464, 1468, 1458,
			1465, 1328, 1319, 1339, 1342, 1334, 2055, 2062, 2058, 2072, 2062, 653, 667, 653, 653, 663, 657, 656, 276,
			278, 257, 284, 282, 283, 1980, 1971, 1977, 1967, 1970, 1972, 1977, 2035, 1965, 1976, 1967, 1968, 1972, 1966,
			1966, 1972, 1970, 1971, 2035, 1933, 1938, 1934, 1929, 1922, 1939, 1938, 1929, 1940, 1947, 1940, 1950, 1948,
			1929, 1940, 1938, 1939, 1934, 3052, 3054, 3065, 3044, 3042, 3043, 2419, 2408, 2412, 2402, 2409, 2742, 2745,
			2748, 2742, 2750, 2011, 1991, 1994, 2002, 2073, 2056, 2076, 2074, 2060, 2615, 2608, 2603, 2612, 1969, 1981,
			1983, 2044, 1962, 1968, 1953, 2044, 1957, 1975, 1968, 1977, 1979, 1958, 2044, 1979, 1980, 1958, 1975, 1952,
			1980, 1971, 1982, 2044, 1951, 1943, 1942, 1947, 1939, 1933, 1920, 1949, 1927, 1926, 1943, 1933, 1278, 1257,
			1269, 1264, 1272, 2808, 2801, 2805, 2791, 2801, 574, 552, 574, 574, 548, 546, 547, 3056, 3047, 3067, 3070,
			3062, 1415, 1422, 1418, 1432, 1422, 1009, 999, 1009, 1009, 1003, 1005, 1004, 1729, 1734, 1757, 1730, 3284,
			3272, 3269, 3293, 2749, 2727, 2742, 2792, 2728, 2720, 2721, 2732, 2724, 2792, 2743, 2730, 2736, 2737, 2720,
			2815, 2794, 2794, 3101, 1855, 1829, 1865, 1854, 1797, 1865, 1822, 1876, 1865, 1885, 1866, 1851, 1865, 1849,
			1823, 1877, 1864, 1878, 1873, 1874, 1817, 619, 615, 613, 550, 624, 618, 635, 550, 639, 621, 618, 611, 609,
			636, 550, 609, 614, 636, 621, 634, 614, 617, 612, 550, 581, 589, 588, 577, 585, 599, 602, 583, 605, 604,
			589, 599, 2928, 2923, 2927, 2913, 2922, 2640, 2631, 2651, 2654, 2646, 3281, 3288, 3292, 3278, 3288, 3286,
			3264, 3286, 3286, 3276, 3274, 3275, 1122, 1120, 1143, 1130, 1132, 1133, 1647, 1603, 1608, 1648, 1614, 398,
			3321, 3291, 3273, 3278, 3283, 3284, 3293, 3226, 3287, 3295, 3294, 3283, 3291, 3142, 3146, 3144, 3083, 3165,
			3143, 3158, 3083, 3154, 3136, 3143, 3150, 3148, 3153, 3083, 3144, 3136, 3137, 3148, 3140, 3083, 3159, 3146,
			3152, 3153, 3136, 3158, 2977, 2963, 2964, 2949, 2975, 2946, 2963, 3030, 2965, 2967, 2949, 2946, 2975, 2968,
			2961, 1783, 1787, 1785, 1722, 1772, 1782, 1767, 1722, 1763, 1777, 1782, 1791, 1789, 1760, 1722, 1785, 1777,
			1776, 1789, 1781, 1722, 1766, 1787, 1761, 1760, 1777, 1767, 1015, 1019, 1017, 954, 1004, 1014, 999, 954,
			995, 1009, 1014, 1023, 1021, 992, 954, 1017, 1009, 1008, 1021, 1013, 954, 998, 1019, 993, 992, 1009, 999,
			1065, 1035, 1049, 1054, 1027, 1028, 1037, 1098, 1050, 1035, 1055, 1049, 1039, 1038, 3148, 3182, 3196, 3195,
			3174, 3169, 3176, 2849, 2862, 2859, 2849, 2857, 1279, 1219, 1230, 1238, 3025, 3040, 3060, 3058, 3044, 1991,
			2011, 2006, 1998, 2983, 2998, 2978, 2980, 2994, 2253, 2282, 2289, 2286, 2686, 2681, 2658, 2685, 480, 487,
			508, 483};

	/**
	 * These are the extra names consume accepts; its exact-count check relies on this array having
	 * as many names as the five extras pending attaches.
	 */
	private static final String[] KEYS = {com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 63, 5, 1495),
			com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 68, 5, 1362),
			com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 73, 5, 2155),
			com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 78, 7, 766),
			com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 85, 6, 373)};

	private static final String CHANNEL = StringDecoderAlt.decodeShorts(encodedStrings, 0, 27, 2524);

	private static final String PREFIX = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 27, 36, 2458);

	/**
	 * Guards ENTRIES and each entry's clicked flag; hide is re-entered while the lock is already
	 * held, which Java's reentrant monitors allow.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Holds the live entries keyed by token; show refuses a fresh insert once 16 are held.
	 */
	private static final Map<String, Entry> ENTRIES = new HashMap<>();

	/**
	 * Returns the new entry's token, or null on any refusal; most failures after the lock is taken
	 * also hide the previous token's notification, but a build or lease mismatch or a full map
	 * leaves it in place.
	 */
	public static String show(Context context, String previousToken, String build, String lease, String session, String title, boolean paused, boolean playPause, boolean stop, Bitmap artwork, Consumer<String> control, Runnable activated) {
		// Title and artwork may be null, but the context, both callbacks and the three identity
		// strings (which must match the opaque pattern) are required.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context == null || !opaque(build) || !opaque(lease) || !opaque(session) || control == null || activated == null) {
			return null;
		}
		Context applicationContext = context.getApplicationContext();
		if (applicationContext == null) {
			return null;
		}
		PackageManager packageManager;
		try {
			packageManager = applicationContext.getPackageManager();
			// Both targets of the PendingIntents must be enabled, unexported and in this process;
			// a missing component throws NameNotFoundException, which is caught and treated as a
			// refusal.
			if (!privateHere(packageManager.getActivityInfo(new ComponentName(applicationContext, MediaRouteNotificationActivity.class), 0)) || (!privateHere(packageManager.getReceiverInfo(new ComponentName(applicationContext, MediaRouteNotificationReceiver.class), 0)))) {
				return null;
			}
		}
		catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return null;
		}
		NotificationManager notificationManager = applicationContext.getSystemService(NotificationManager.class);
		if (notificationManager == null) {
			return null;
		}
		synchronized (LOCK) {
			// A null or unknown previousToken finds no entry, so the call counts as a fresh
			// insert.
			Entry previous = ENTRIES.get(previousToken);
			// Replacing a session requires the same build and lease.
			if (previous != null && (!previous.build.equals(build) || !previous.lease.equals(lease))) {
				return null;
			}
			// The cap applies only to fresh inserts; a replacement briefly makes the size one
			// larger between the put and hide(previousToken) below.
			if (ENTRIES.size() >= 16 && previous == null) {
				return null;
			}
			// The entry gets its random token and tag here but joins ENTRIES only after posting
			// succeeds.
			Entry entry = new Entry(applicationContext, notificationManager, build, lease, session, playPause, stop, paused, control, activated);
			try {
				if (!available(entry)) {
					hide(previousToken);
					return null;
				}
				Bitmap icon = null;
				if (artwork != null) {
					// Artwork must be live, at least 1 by 1 and at most 256 by 256 with no more
					// than 262144 bytes allocated; a 256 by 256 ARGB_8888 bitmap uses 256*256*4 =
					// 262144 bytes, exactly the limit.
					if (artwork.isRecycled() || artwork.getWidth() < 1 || artwork.getHeight() < 1 || artwork.getWidth() > 256 || artwork.getHeight() > 256 || artwork.getAllocationByteCount() > 262144) {
						hide(previousToken);
						return null;
					}
					// The copy keeps the posted icon independent of the caller's bitmap; a null
					// copy counts as a failure.
					icon = artwork.copy(Bitmap.Config.ARGB_8888, false);
					if (icon == null) {
						hide(previousToken);
						return null;
					}
				}
				// IMPORTANCE_LOW: posting makes no sound.
				// Creating an existing channel leaves the user's settings on it unchanged.
				notificationManager.createNotificationChannel(new NotificationChannel(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 358, 27, 3109), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 385, 15, 3062), NotificationManager.IMPORTANCE_LOW));
				// The channel is read back after creation because its stored importance reflects
				// the user's settings, not the LOW value requested.
				NotificationChannel notificationChannel = notificationManager.getNotificationChannel(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 400, 27, 1684));
				// IMPORTANCE_NONE means the user blocked the channel. Posting would be silently
				// dropped.
				if (notificationChannel == null || notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
					hide(previousToken);
					return null;
				}
				// The id is always 0, so each notification is told apart only by its per-entry tag.
				Notification.Builder builder = new Notification.Builder(applicationContext, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 427, 27, 916)).setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(plain(title)).setContentText(paused ? com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 454, 14, 1130) : com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 468, 7, 3087)).setContentIntent(pending(entry, StringDecoderAlt.decodeShorts(encodedStrings, 475, 5, 2914), true)).setOnlyAlertOnce(true).setOngoing(true).setVisibility(Notification.VISIBILITY_PRIVATE).setLargeIcon(icon);
				// The label and the action string both depend on paused, and consume later refuses
				// a play/pause action whose paused state disagrees with the entry.
				if (playPause) {
					builder.addAction(new Notification.Action.Builder(null, paused ? com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 480, 4, 1199) : com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 484, 5, 2945), pending(entry, paused ? com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 489, 4, 1943) : com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 493, 5, 3063), false)).build());
				}
				if (stop) {
					builder.addAction(new Notification.Action.Builder(null, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 498, 4, 2206), pending(entry, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 502, 4, 2605), false)).build());
				}
				// The delete intent is set only when stop is allowed; like the buttons, it goes to
				// the receiver, not the activity.
				if (stop) {
					builder.setDeleteIntent(pending(entry, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 506, 4, 435), false));
				}
				// The post happens before the entry is stored, so a throw here leaves ENTRIES
				// unchanged while the catch cancels whatever PendingIntents were already made.
				notificationManager.notify(entry.tag, 0, builder.build());
				// Enablement and permission are checked again after posting, and if they no longer
				// hold, the fresh notification is withdrawn.
				if (available(entry)) {
					ENTRIES.put(entry.token, entry);
					// The old entry's PendingIntents carry a different token in their data URI, so
					// cancelling them here leaves the new entry's intents intact.
					hide(previousToken);
					return entry.token;
				}
				withdraw(entry);
				hide(previousToken);
				return null;
			}
			catch (RuntimeException | OutOfMemoryError e) {
				withdraw(entry);
				hide(previousToken);
				return null;
			}
		}
	}

	/**
	 * Unknown or null tokens find nothing, so repeated calls have no further effect.
	 */
	public static void hide(String token) {
		synchronized (LOCK) {
			Entry remove = ENTRIES.remove(token);
			if (remove != null) {
				withdraw(remove);
			}
		}
	}

	/**
	 * Returns true only when the intent matched and its callback ran without throwing; runnable is
	 * used only when the activity path gets a well-formed intent whose token is no longer
	 * registered.
	 */
	static boolean consume(Intent intent, boolean fromActivity, Runnable runnable) {
		// pending never sets a selector or clip data, so an intent carrying either is refused.
		if (intent == null || intent.getSelector() != null || intent.getClipData() != null) {
			return false;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return false;
		}
		// The extras must be exactly KEYS, each holding a string.
		if (intent.getExtras().size() != KEYS.length) {
			return false;
		}
		// Only the presence of each name as a String is checked here; the values are checked
		// below.
		for (int i = 0; i < KEYS.length; i++) {
			if (!(intent.getExtras().get(KEYS[i]) instanceof String)) {
				return false;
			}
		}
		String action = intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 128, 6, 2957));
		String token = intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 134, 5, 2311));
		// The activity path accepts one action, while the receiver path accepts three.
		if (fromActivity) {
			if (!PackedStringDecoder.decode(encodedStrings, 139, 5, 2805).equals(action)) {
				return false;
			}
		} else if (!PackedStringDecoder.decode(encodedStrings, 144, 4, 1931).equals(action) && !com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 148, 5, 2121).equals(action) && !com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 153, 4, 2660).equals(action)) {
			return false;
		}
		// The intent's action must equal a fixed prefix plus the extra's action, the same
		// prefix-plus-action form pending builds.
		String expectedAction = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 157, 36, 2002) + action;
		if (!expectedAction.equals(intent.getAction())) {
			return false;
		}
		// data rebuilds the URI from the extras, so the token and action must agree between the
		// extras and the data URI.
		if (!data(token, action).equals(intent.getDataString())) {
			return false;
		}
		// The three identity extras must match the same pattern show required.
		if (!opaque(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 193, 5, 1180))) || !opaque(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 198, 5, 2708))) || !opaque(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 203, 7, 589)))) {
			return false;
		}
		try {
			// The round trip accepts only the lowercase canonical form randomUUID().toString()
			// produces; an uppercase copy of a token parses but prints differently and is refused.
			if (!UUID.fromString(token).toString().equals(token)) {
				return false;
			}
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		Entry entry;
		synchronized (LOCK) {
			entry = ENTRIES.get(token);
			// On the activity path, a stale token, such as a tap after hide, is still handled
			// through runnable.
			if (entry == null) {
				if (fromActivity && runnable != null) {
					runnable.run();
					return true;
				}
				return false;
			}
			// Build, lease and session must equal the registered values, not merely match the
			// pattern.
			if (!entry.build.equals(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 210, 5, 2962))) || !entry.lease.equals(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 215, 5, 1515))) || !entry.session.equals(intent.getStringExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 220, 7, 898)))) {
				return false;
			}
			// If notifications were disabled or the permission revoked, the entry is dropped and
			// the intent refused.
			if (!available(entry)) {
				hide(token);
				return false;
			}
			if (fromActivity) {
				// The content tap is honored once per entry, because clicked stays set for as long
				// as the entry lives.
				if (entry.clicked) {
					return false;
				}
				entry.clicked = true;
			} else {
				// One action requires stop; the other actions require playPause and a paused state
				// matching the action.
				if (StringUtils.decodeShorts(encodedStrings, 227, 4, 1682).equals(action)) {
					if (!entry.stop) {
						return false;
					}
				} else {
					if (!entry.playPause) {
						return false;
					}
					if (entry.paused != com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 231, 4, 3204).equals(action)) {
						return false;
					}
				}
				// An accepted button press uses up the entry, withdrawing its notification and
				// every PendingIntent, so a new state needs another show call.
				hide(token);
			}
		}
		// Callbacks run after the lock is released, so app code never executes while LOCK is held.
		if (fromActivity) {
			try {
				entry.activated.run();
				return true;
			}
			catch (RuntimeException | LinkageError e) {
				return false;
			}
		}
		try {
			entry.control.accept(action);
			return true;
		}
		catch (RuntimeException | LinkageError e) {
			return false;
		}
	}

	public static int getContractVersion() {
		return 1;
	}

	/**
	 * Holds the per-notification state: the identity strings consume checks, the allowed actions,
	 * the callbacks and every PendingIntent made for it.
	 */
	private static final class Entry {
		private static final short[] encodedTagPrefix = {1277, 1255, 1270, 1192, 1256, 1248, 1249, 1260, 1252, 1192, 1271, 1258, 1264, 1265, 1248, 1215};

		final NotificationManager manager;
		/**
		 * Set only by consume, and only while LOCK is held.
		 */
		boolean clicked;
		final Consumer<String> control;
		final Context context;
		final String token;
		final String build;
		final String lease;
		final String session;
		final boolean playPause;
		final boolean stop;
		final boolean paused;
		final Runnable activated;
		/**
		 * pending fills this list with one PendingIntent for the content, each button and the
		 * delete intent.
		 */
		final ArrayList<PendingIntent> intents;
		final String tag;

		Entry(Context context, NotificationManager manager, String build, String lease, String session, boolean playPause, boolean stop, boolean paused, Consumer<String> control, Runnable activated) {
			this.context = context;
			this.manager = manager;
			this.build = build;
			this.lease = lease;
			this.session = session;
			this.playPause = playPause;
			this.stop = stop;
			this.paused = paused;
			this.control = control;
			this.activated = activated;
			this.intents = new ArrayList<>();
			this.token = UUID.randomUUID().toString();
			// The tag is a fixed prefix plus the token, so each entry gets its own tag.
			this.tag = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTagPrefix, 0, 16, 1157) + this.token;
		}
	}

	/**
	 * The string is a fixed prefix, the token, a one-character separator and the action; pending
	 * and consume both build it here, so they always agree.
	 */
	private static String data(String token, String action) {
		StringBuilder sb = new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 235, 18, 2757));
		sb.append(token);
		sb.append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 253, 1, 3122));
		sb.append(action);
		return sb.toString();
	}

	private static boolean privateHere(ComponentInfo componentInfo) {
		// Application.getProcessName needs API 28, which the Q check in show already guarantees.
		if (!componentInfo.enabled || componentInfo.exported || !Application.getProcessName().equals(componentInfo.processName)) {
			return false;
		}
		return true;
	}

	private static String plain(String title) {
		// Null becomes empty; otherwise pattern matches are replaced and the result is trimmed.
		String replaceAll = title == null ? "" : title.replaceAll(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 339, 5, 1587), StringDecoderAlt.decodeShorts(encodedStrings, 344, 1, 430)).trim();
		if (replaceAll.isEmpty()) {
			return com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 345, 13, 3258);
		}
		// Truncation counts code points, so a 100-code-point title keeps its first 80 without
		// splitting a surrogate pair.
		return replaceAll.codePointCount(0, replaceAll.length()) > 80 ? replaceAll.substring(0, replaceAll.offsetByCodePoints(0, 80)) : replaceAll;
	}

	private static boolean available(Entry entry) {
		if (!entry.manager.areNotificationsEnabled()) {
			return false;
		}
		// From Tiramisu on, a runtime permission read from the table must be granted, and 0 is
		// PackageManager.PERMISSION_GRANTED.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && entry.context.checkSelfPermission(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 91, 37, 2013)) != 0) {
			return false;
		}
		return true;
	}

	private static boolean opaque(String value) {
		// String.matches anchors both ends, so the whole value must fit the pattern.
		return value != null && value.matches(StringUtils.decodeShorts(encodedStrings, 254, 21, 1892));
	}

	private static PendingIntent pending(Entry entry, String action, boolean activity) {
		// The token travels in both the data URI and the extras, and consume cross-checks the two.
		Intent intent = new Intent(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 275, 36, 520) + action).setData(Uri.parse(data(entry.token, action)));
		Class<?> target = activity ? MediaRouteNotificationActivity.class : MediaRouteNotificationReceiver.class;
		Intent withExtras = intent.setClass(entry.context, target).putExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 311, 5, 2820), entry.token).putExtra(PackedStringDecoder.decode(encodedStrings, 316, 5, 2610), entry.build).putExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 321, 5, 3261), entry.lease).putExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 326, 7, 3237), entry.session).putExtra(HexStringDecoder.decodeShorts(encodedStrings, 333, 6, 1027), action);
		// Request code 0 is shared, and each token-and-action pair stays distinct only because its
		// action and data URI differ.
		PendingIntent pendingIntent = activity ? PendingIntent.getActivity(entry.context, 0, withExtras, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getBroadcast(entry.context, 0, withExtras, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// FLAG_IMMUTABLE stops senders from filling in the extras, and FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing matching PendingIntent.
		entry.intents.add(pendingIntent);
		return pendingIntent;
	}

	/**
	 * Cancels each recorded PendingIntent and then the notification, swallowing RuntimeException
	 * at every step so one failure cannot stop the rest.
	 */
	private static void withdraw(Entry entry) {
		Iterator<PendingIntent> it = entry.intents.iterator();
		while (it.hasNext()) {
			try {
				it.next().cancel();
			} catch (RuntimeException e) {
			}
		}
		entry.intents.clear();
		try {
			entry.manager.cancel(entry.tag, 0);
		} catch (RuntimeException e) {
		}
	}

	private MediaRouteNotifications() {
	}
}
