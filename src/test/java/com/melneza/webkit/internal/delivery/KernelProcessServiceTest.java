/*
 * Reads, through the package manager, the process names declared for the first and last kernel
 * service slots. Each must run in the app's process suffixed ":xbs_kernel" plus the slot number.
 * The test then creates and binds slot 2 and expects a SecurityException carrying
 * AbiChecker.unsupportedMessage(). That expectation holds only while Robolectric's device counts
 * as unsupported.
 */
package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.melneza.webkit.internal.AbiChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KernelProcessServiceTest {
    @Test
    public void eachSlotRunsInItsOwnProcessAndRefusesABindOnAnUnsupportedDevice() throws Exception {
        // The package name is also the prefix of each slot's process name.
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ServiceInfo first = RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(new ComponentName(app, KernelProcessService0.class.getName()), 0);
        ServiceInfo last = RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(new ComponentName(app, KernelProcessService3.class.getName()), 0);
        assertEquals(app + ":xbs_kernel3", last.processName);
        assertEquals(app + ":xbs_kernel0", first.processName);

        SecurityException refused = assertThrows(SecurityException.class,
                () -> Robolectric.buildService(KernelProcessService2.class, new Intent()).create().bind());
        assertEquals(AbiChecker.unsupportedMessage(), refused.getMessage());
    }
}
