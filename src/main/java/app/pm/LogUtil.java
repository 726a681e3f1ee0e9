package app.pm;

import android.util.Log;

public abstract class LogUtil {
    private static final short[] lookupTable = new short[]{989, 942, 941, 934, 938, 1017};

    /**
     * Public and non-final, so any caller can change the tag both methods log under.
     */
    public static String TAG = com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0, 6, 926);

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
