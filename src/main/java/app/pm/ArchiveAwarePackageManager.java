/*
 * Adds four PackageManager overrides on top of the proxy chain: archived-package lookup,
 * archivability, stopped state and manifest parsing from a File. Each one passes the wrapped
 * PackageManager and its arguments to a static helper and returns that helper's result unchanged.
 */
package app.pm;

import android._u317;
import android.content.pm.ArchivedPackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.function.Function;

public class ArchiveAwarePackageManager extends ExtendedPackageManagerProxy {
    public ArchiveAwarePackageManager(PackageManager wrapped, _u317 plugin) {
        super(wrapped, plugin);
    }

    @Override
    public ArchivedPackageInfo getArchivedPackage(String packageName) {
        return ArchivedPackageGetter.getArchivedPackage(wrapped, packageName);
    }

    @Override
    public boolean isAppArchivable(String packageName) throws PackageManager.NameNotFoundException {
        return AppArchivableCheck.isAppArchivable(wrapped, packageName);
    }

    @Override
    public boolean isPackageStopped(String packageName) throws PackageManager.NameNotFoundException {
        return PackageStoppedCheck.isPackageStopped(wrapped, packageName);
    }

    /**
     * This File overload goes through ManifestParser, while ParcelFdPackageManager overrides the
     * ParcelFileDescriptor overload separately.
     */
    @Override
    public Object parseAndroidManifest(File manifestFile, Function parser) throws IOException {
        return ManifestParser.parseManifest(wrapped, manifestFile, parser);
    }
}
