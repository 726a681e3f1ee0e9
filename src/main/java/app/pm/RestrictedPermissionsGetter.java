package app.pm;

import android.content.pm.PackageManager;

import java.util.Set;

public abstract class RestrictedPermissionsGetter {
    /**
     * Direct pass-through; the set comes straight from PackageManager.
     */
    public static Set getWhitelistedRestrictedPermissions(PackageManager manager, String pkg, int restrictFlags) {
        return manager.getWhitelistedRestrictedPermissions(pkg, restrictFlags);
    }
}
