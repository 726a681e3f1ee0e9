package app.pm;

import android.content.pm.PackageManager;

public abstract class CategoryHintSetter {
    /**
     * Direct pass-through; categoryHint is handed on to PackageManager unchanged.
     */
    public static void setApplicationCategoryHint(PackageManager manager, String pkg, int categoryHint) {
        manager.setApplicationCategoryHint(pkg, categoryHint);
    }
}
