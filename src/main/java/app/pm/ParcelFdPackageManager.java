/*
 * Adds the ParcelFileDescriptor overload of parseAndroidManifest, which calls the wrapped
 * PackageManager directly, unlike the File overload routed through ManifestParser.
 */
package app.pm;

import android._u317;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.function.Function;

public class ParcelFdPackageManager extends ArchiveAwarePackageManager {
    public ParcelFdPackageManager(PackageManager wrapped, _u317 plugin) {
        super(wrapped, plugin);
    }

    @Override
    public Object parseAndroidManifest(ParcelFileDescriptor pfd, Function parser) throws IOException {
        return wrapped.parseAndroidManifest(pfd, parser);
    }
}
