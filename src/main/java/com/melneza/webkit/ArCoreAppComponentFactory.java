/*
 * Creates activities by first asking ArCoreInstallActivities for one matching the class name and
 * otherwise deferring to the framework's default factory.
 */
package com.melneza.webkit;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.content.Intent;

import com.melneza.webkit.internal.ArCoreInstallActivities;

public class ArCoreAppComponentFactory extends AppComponentFactory {
    @Override
    public Activity instantiateActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        final Activity activity = instantiateInstallActivity(className);
        // A null lookup result falls back to super, which loads className through cl.
        return activity != null ? activity : super.instantiateActivity(cl, className, intent);
    }

    public static Activity instantiateInstallActivity(String className) {
        return ArCoreInstallActivities.instantiate(className);
    }
}
