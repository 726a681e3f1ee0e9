package app.pm;

import android.content.pm.PackageManager;

import java.util.List;

public abstract class SharedLibrariesGetter {
    /**
     * Direct pass-through; flags are handed on to PackageManager unchanged.
     */
    public static List getSharedLibraries(PackageManager manager, int flags) {
        return manager.getSharedLibraries(flags);
    }
}
