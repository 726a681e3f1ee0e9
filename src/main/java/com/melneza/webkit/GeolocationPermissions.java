/*
 * Non-instantiable holder for a Callback that takes an origin, an allow flag and a retain flag.
 */
package com.melneza.webkit;

public final class GeolocationPermissions {
	private GeolocationPermissions() {
	}

	public interface Callback {
		void invoke(String origin, boolean allow, boolean retain);
	}
}
