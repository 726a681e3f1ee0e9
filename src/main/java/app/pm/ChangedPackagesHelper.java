package app.pm;

import android.content.pm.ChangedPackages;
import android.content.pm.PackageManager;

public abstract class ChangedPackagesHelper {
    /**
     * Direct pass-through; returns null when nothing changed after sequenceNumber.
     */
    public static ChangedPackages getChangedPackages(PackageManager manager, int sequenceNumber) {
        return manager.getChangedPackages(sequenceNumber);
    }
}
