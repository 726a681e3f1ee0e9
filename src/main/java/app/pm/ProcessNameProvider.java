package app.pm;

import android.app.Application;

/*
 * Returns the name of the current process.
 */

public abstract class ProcessNameProvider {

	/**
	 * Static on Application, so it needs no Context or instance.
	 */
	public static String getProcessName() {
		return Application.getProcessName();
	}

}
