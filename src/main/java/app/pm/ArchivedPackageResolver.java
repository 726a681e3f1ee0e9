package app.pm;

import android.content.pm.ArchivedPackageInfo;
import android.content.pm.PackageManager;

public abstract class ArchivedPackageResolver {
    /**
     * Direct pass-through; the archived info comes straight from PackageManager.
     */
    public static ArchivedPackageInfo getArchivedPackage(PackageManager manager, String packageName) {
        return manager.getArchivedPackage(packageName);
    }
}
