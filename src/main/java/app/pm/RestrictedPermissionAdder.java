package app.pm;

import android.content.pm.PackageManager;

public abstract class RestrictedPermissionAdder {
    /**
     * Direct pass-through; the boolean result comes straight from PackageManager.
     */
    public static boolean addWhitelistedRestrictedPermission(PackageManager manager, String pkg, String permissionName, int restrictFlags) {
        return manager.addWhitelistedRestrictedPermission(pkg, permissionName, restrictFlags);
    }
}
