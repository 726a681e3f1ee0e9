package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageSuspendedCheck {
    /**
     * Direct pass-through; an unknown pkg throws NameNotFoundException to the caller.
     */
    public static boolean isPackageSuspended(PackageManager manager, String pkg) throws PackageManager.NameNotFoundException {
        return manager.isPackageSuspended(pkg);
    }
}
