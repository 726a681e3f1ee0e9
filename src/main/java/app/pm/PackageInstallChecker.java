package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageInstallChecker {
    /**
     * Direct pass-through; the answer comes straight from PackageManager.
     */
    public static boolean canRequestPackageInstalls(PackageManager manager) {
        return manager.canRequestPackageInstalls();
    }
}
