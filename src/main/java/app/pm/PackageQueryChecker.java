/*
 * Static pass-through asking PackageManager whether the source package can see the target;
 * NameNotFoundException propagates unchanged.
 */
package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageQueryChecker {

	public static boolean canPackageQuery(PackageManager pm, String sourcePkgName, String targetPkgName) throws PackageManager.NameNotFoundException {
		return pm.canPackageQuery(sourcePkgName, targetPkgName);
	}

}
