package app.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public abstract class ActivityResolver {

	/*
	 * Determine the best activity to handle a given Intent.
	 */
	public static ResolveInfo resolveActivity(PackageManager pm, Intent intent, PackageManager.ResolveInfoFlags flags) {
		// Null means no activity matched, so callers must check before use.
		return pm.resolveActivity(intent, flags);
	}

}
