package app.pm;

import android.content.pm.PackageManager;

public abstract class RestrictedPermissionRemover {
    /**
     * Direct pass-through; the boolean result comes straight from PackageManager.
     */
    public static boolean removeWhitelistedRestrictedPermission(PackageManager manager, String pkg, String permissionName, int restrictFlags) {
        return manager.removeWhitelistedRestrictedPermission(pkg, permissionName, restrictFlags);
    }
}
