package app.pm;

import android.content.pm.PackageManager;
import android.os.Bundle;

/*
 * Helper class for suspended package extras.
 */

public abstract class SuspendedPackageExtras {

	/*
	 * Returns the app extras of the calling package's suspension.
	 */
	public static Bundle getSuspendedPackageAppExtras(PackageManager pm) {
		// The Bundle is returned as PackageManager gives it, including null.
		return pm.getSuspendedPackageAppExtras();
	}

}
