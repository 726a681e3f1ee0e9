package app.pm;

import android.content.pm.PackageManager;

public abstract class DeviceUpgradeCheck {
    /**
     * Direct pass-through; the answer comes straight from PackageManager.
     */
    public static boolean isDeviceUpgrading(PackageManager manager) {
        return manager.isDeviceUpgrading();
    }
}
