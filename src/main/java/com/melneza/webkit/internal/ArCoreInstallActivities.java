package com.melneza.webkit.internal;

import android.app.Activity;

import java.util.Set;

/**
 * Builds ARCore's install activity (from com.google.ar:core, which the app brings) with the
 * library's own class loader, the one the engine's ARCore support is loaded with.
 */
public final class ArCoreInstallActivities {
    private static final Set<String> INSTALL_ACTIVITIES = Set.of("com.google.ar.core.InstallActivity");

    private ArCoreInstallActivities() {
    }

    /** Null for any other class name, or when ARCore is not there: the platform then decides. */
    public static Activity instantiate(String className) {
        if (!INSTALL_ACTIVITIES.contains(className)) {
            return null;
        }
        try {
            return (Activity) Class.forName(className, true, ArCoreInstallActivities.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
