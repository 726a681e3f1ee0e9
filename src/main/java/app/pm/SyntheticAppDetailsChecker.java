package app.pm;

import android.content.pm.PackageManager;

public abstract class SyntheticAppDetailsChecker {
    /**
     * Direct pass-through to the PackageManager call of the same name.
     */
    public static boolean getSyntheticAppDetailsActivityEnabled(PackageManager manager, String packageName) {
        return manager.getSyntheticAppDetailsActivityEnabled(packageName);
    }
}
