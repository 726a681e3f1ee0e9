package app.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public abstract class ServiceResolver {
    /**
     * Direct pass-through using the ResolveInfoFlags overload of resolveService.
     */
    public static ResolveInfo resolveService(PackageManager manager, Intent intent, PackageManager.ResolveInfoFlags flags) {
        return manager.resolveService(intent, flags);
    }
}
