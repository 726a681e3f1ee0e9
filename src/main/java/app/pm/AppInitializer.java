package app.pm;

import android._u315;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

public abstract class AppInitializer {
    private static final short[] lookupTable = new short[]{437, 441, 443, 504, 419, 440, 447, 418, 431, 485, 434, 504, 422, 442, 439, 431, 435, 420, 504, 387, 440, 447, 418, 431, 390, 442, 439, 431, 435, 420, 407, 437, 418, 447, 416, 447, 418, 431};
    public static String mainActivityName = com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0, 38, 470);

    /**
     * A null application is a no-op. An empty activity selects this package's launcher activity,
     * keeping the decoded default if none resolves. activity must be non-null.
     */
    public static void initLifecycleCallbacks(Application application, String activity) {
        if (application == null) {
            return;
        }
        if (activity.isEmpty()) {
            // Fall back to the launcher activity of this package
            Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            if (launchIntent != null) {
                ComponentName component = launchIntent.getComponent();
                if (component != null) {
                    mainActivityName = launchIntent.getComponent().getClassName();
                }
            }
        } else {
            mainActivityName = activity;
        }
        // Runs on every non-null call, so calling this more than once registers more than one
        // callback.
        application.registerActivityLifecycleCallbacks(new _u315());
    }
}
