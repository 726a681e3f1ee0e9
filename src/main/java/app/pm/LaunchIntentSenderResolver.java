package app.pm;

import android.content.IntentSender;
import android.content.pm.PackageManager;

public abstract class LaunchIntentSenderResolver {
    /**
     * Direct pass-through; the sender comes straight from PackageManager for packageName.
     */
    public static IntentSender getLaunchIntentSender(PackageManager manager, String packageName) {
        return manager.getLaunchIntentSenderForPackage(packageName);
    }
}
