package app.pm;

import android.content.pm.PackageManager;

public abstract class BackgroundPermissionLabel {
    /**
     * Direct pass-through to the PackageManager call of the same name.
     */
    public static CharSequence getBackgroundPermissionOptionLabel(PackageManager manager) {
        return manager.getBackgroundPermissionOptionLabel();
    }
}
