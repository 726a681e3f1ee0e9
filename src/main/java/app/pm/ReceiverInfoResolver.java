package app.pm;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public abstract class ReceiverInfoResolver {
    /**
     * Direct pass-through with ComponentInfoFlags; an unknown component throws
     * NameNotFoundException to the caller.
     */
    public static ActivityInfo getReceiverInfo(PackageManager manager, ComponentName componentName, PackageManager.ComponentInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return manager.getReceiverInfo(componentName, flags);
    }
}
