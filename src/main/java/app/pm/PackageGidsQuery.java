/*
 * Static pass-through to PackageManager.getPackageGids; an unknown package name reaches the caller
 * as NameNotFoundException.
 */
package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageGidsQuery {

	public static int[] getPackageGids(PackageManager pm, String pkgName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		return pm.getPackageGids(pkgName, flags);
	}

}
