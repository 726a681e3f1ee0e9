package app.pm;

import android.content.pm.PackageManager;

/*
 * Checks the suspend status of the calling package.
 */

public abstract class PackageSuspendChecker {

	/*
	 * Determines whether the calling package is suspended.
	 *
	 * @return <code>true</code> when the calling package is suspended.
	 */
	public static boolean isPackageSuspended(PackageManager pm) {
		// Takes no package name, so it only reports on the calling package.
		return pm.isPackageSuspended();
	}

}
