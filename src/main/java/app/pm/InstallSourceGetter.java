package app.pm;

import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;

public abstract class InstallSourceGetter {
    /**
     * Direct pass-through; an unknown pkg throws NameNotFoundException to the caller.
     */
    public static InstallSourceInfo getInstallSourceInfo(PackageManager manager, String pkg) throws PackageManager.NameNotFoundException {
        return manager.getInstallSourceInfo(pkg);
    }
}
