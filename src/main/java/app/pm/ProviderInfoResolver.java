package app.pm;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public abstract class ProviderInfoResolver {
    /**
     * Direct pass-through with ComponentInfoFlags; an unknown component throws
     * NameNotFoundException to the caller.
     */
    public static ProviderInfo getProviderInfo(PackageManager manager, ComponentName componentName, PackageManager.ComponentInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return manager.getProviderInfo(componentName, flags);
    }
}
