package app.pm;

import android.content.pm.ModuleInfo;
import android.content.pm.PackageManager;

public abstract class ModuleInfoGetter {
    /**
     * Direct pass-through; an unknown module throws NameNotFoundException to the caller.
     */
    public static ModuleInfo getModuleInfo(PackageManager manager, String pkg, int flags)
            throws PackageManager.NameNotFoundException {
        return manager.getModuleInfo(pkg, flags);
    }
}
