package app.pm;

import android.content.pm.PackageManager;

public abstract class AppArchivableChecker {

    /**
     * Direct pass-through; an unknown pkg throws NameNotFoundException to the caller.
     */
    public static boolean isAppArchivable(PackageManager manager, String pkg) throws PackageManager.NameNotFoundException {
        return manager.isAppArchivable(pkg);
    }
}
