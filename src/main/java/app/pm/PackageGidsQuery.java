package app.pm;

import android.content.pm.PackageManager;

public abstract class PackageGidsQuery {

	public static int[] getPackageGids(PackageManager pm, String pkgName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
		int[] gids;
		// NameNotFoundException for an unknown pkgName passes to the caller.
		gids = pm.getPackageGids(pkgName, flags);
		return gids;
	}

}
