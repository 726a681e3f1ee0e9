package app.pm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.VersionedPackage;

public abstract class VersionedPackageInfoGetter {
    /**
     * Direct pass-through using the VersionedPackage overload; an unknown package throws
     * NameNotFoundException.
     */
    public static PackageInfo getPackageInfo(PackageManager manager, VersionedPackage v, int flags)
            throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(v, flags);
    }
}
