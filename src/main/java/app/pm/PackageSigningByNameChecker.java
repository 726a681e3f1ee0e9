package app.pm;

import android.content.pm.PackageManager;

/*
 * Checks the signing certificate of a package by name.
 */

public abstract class PackageSigningByNameChecker {

	/*
	 * Checks whether the named package has the given signing certificate.
	 *
	 * @param pkgName package name to verify
	 * @param certificate certificate data to match against
	 * @param type the type of certificate input
	 * @return true if the package has the certificate, otherwise false
	 */
	public static boolean hasSigningCertificateByName(PackageManager pm, String pkgName, byte[] certificate, int type) {
		// Passes straight to PackageManager; type is one of its CERT_INPUT_* values and says how
		// certificate is read.
		return pm.hasSigningCertificate(pkgName, certificate, type);
	}

}
