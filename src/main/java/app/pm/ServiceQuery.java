package app.pm;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public abstract class ServiceQuery {

	/*
	 * Queries the services matching the given intent.
	 */

	public static List queryIntentServices(PackageManager pm, Intent intent, PackageManager.ResolveInfoFlags flags) {
		// List comes straight from PackageManager; empty means no service matched.
		return pm.queryIntentServices(intent, flags);
	}

}
