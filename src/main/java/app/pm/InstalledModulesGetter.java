package app.pm;

import android.content.pm.PackageManager;

import java.util.List;

public abstract class InstalledModulesGetter {
    /**
     * Direct pass-through; flags are handed on to PackageManager unchanged.
     */
    public static List getInstalledModules(PackageManager manager, int flags) {
        return manager.getInstalledModules(flags);
    }
}
