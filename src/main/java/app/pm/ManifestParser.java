package app.pm;

import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.function.Function;

public abstract class ManifestParser {
    /**
     * Direct pass-through; IOException from parsing propagates to the caller.
     */
    public static Object parseManifest(PackageManager manager, File file, Function function) throws IOException {
        return manager.parseAndroidManifest(file, function);
    }
}
