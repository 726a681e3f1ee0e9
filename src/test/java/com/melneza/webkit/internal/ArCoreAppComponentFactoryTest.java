/*
 * Checks that ArCoreAppComponentFactory creates an activity for the name
 * "com.google.ar.core.InstallActivity", and that for any other name it returns an instance of the
 * requested class.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.melneza.webkit.ArCoreAppComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArCoreAppComponentFactoryTest {
    @Test
    public void buildsTheInstallActivityAndLeavesOtherNamesToThePlatform() throws Exception {
        ArCoreAppComponentFactory factory = new ArCoreAppComponentFactory();
        ClassLoader loader = getClass().getClassLoader();
        // Only the class name is compared, because the test does not reference the class itself.
        Activity install = factory.instantiateActivity(loader, "com.google.ar.core.InstallActivity", new Intent());
        assertEquals("com.google.ar.core.InstallActivity", install.getClass().getName());
        // A name the factory does not handle itself still yields an instance of exactly that
        // class.
        Activity other = factory.instantiateActivity(loader, PlatformActivityResultActivity.class.getName(), new Intent());
        assertEquals(PlatformActivityResultActivity.class, other.getClass());
    }
}
