package app.pm;

import android.content.pm.PackageManager;

public abstract class AutoRevokeCheck {
    /**
     * Direct pass-through using the no-argument overload of isAutoRevokeWhitelisted.
     */
    public static boolean isAutoRevokeWhitelisted(PackageManager manager) {
        return manager.isAutoRevokeWhitelisted();
    }
}
