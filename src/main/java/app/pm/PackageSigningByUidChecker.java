package app.pm;

import android.content.pm.PackageManager;

/*
 * Checks the signing certificate of a package by uid.
 */

public abstract class PackageSigningByUidChecker {

	/*
	 * Checks whether the package with the given uid has the given signing certificate.
	 */
	public static boolean hasSigningCertificateByUid(PackageManager pm, int uid, byte[] bytesA, int type) {
		// Same check as the by-name variant, keyed by uid instead of package name.
		return pm.hasSigningCertificate(uid, bytesA, type);
	}

}
