/*
 * Adds a batch canPackageQuery taking an array of target names, and relinquishUpdateOwnership, on
 * top of PackageManagerProxy; both pass the wrapped PackageManager to static helpers.
 */
package app.pm;

import android._u317;
import android.content.pm.PackageManager;

public class ExtendedPackageManagerProxy extends PackageManagerProxy {
    public ExtendedPackageManagerProxy(PackageManager wrapped, _u317 plugin) {
        super(wrapped, plugin);
    }

    @Override
    public boolean[] canPackageQuery(String sourcePackageName, String[] targetPackageNames) throws PackageManager.NameNotFoundException {
        return PackageQueryCheck.canPackageQuery(wrapped, sourcePackageName, targetPackageNames);
    }

    @Override
    public void relinquishUpdateOwnership(String targetPackage) {
        UpdateOwnershipRelinquisher.relinquishUpdateOwnership(wrapped, targetPackage);
    }
}
