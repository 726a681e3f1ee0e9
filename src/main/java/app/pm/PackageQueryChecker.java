package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageQueryChecker {

	/**
	 * NameNotFoundException from PackageManager reaches the caller unhandled.
	 */
	public static boolean canPackageQuery(PackageManager pm, String sourcePkgName, String targetPkgName) throws PackageManager.NameNotFoundException {
		boolean package_query;
		package_query = pm.canPackageQuery(sourcePkgName, targetPkgName);
		return package_query;
	}

}
