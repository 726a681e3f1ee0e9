/*
 * Static pass-through that returns PackageManager.getInstalledApplications for the given flags as
 * a raw List.
 */
package app.pm;

import android.content.pm.PackageManager;

import java.util.List;

public abstract class InstalledApplicationsQuery {

	public static List getInstalledApplications(PackageManager pm, PackageManager.ApplicationInfoFlags flags) {
		return pm.getInstalledApplications(flags);
	}

}
