/*
 * Checks that CleanStaleDataCallback.run throws IOException in two situations, using Robolectric's
 * shadow ActivityManager to set the running process list. In the first, a second process of this
 * app, the ":xbs_kernel0" one, is listed beside the current process. In the second, only the
 * current process is listed, but DynamicEngineFactory.enable() has been called in this process.
 */
package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A delivery does not replace the kernel's files while another process of the app may use them. */
@RunWith(RobolectricTestRunner.class)
public class ComponentDeliveryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        // Each fake entry gets this process's uid, as a process of the same app would have.
        info.uid = Process.myUid();
        return info;
    }

    @Test
    public void anotherProcessOfTheAppOrTheRunningEngineBlocksIt() {
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                process(app.getPackageName(), Process.myPid()),
                process(app.getPackageName() + ":xbs_kernel0", Process.myPid() + 1)));
        assertThrows(IOException.class, () -> new CleanStaleDataCallback(app).run());

        // Only the current process is listed here, so the second refusal can only come from the
        // enabled engine.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                process(app.getPackageName(), Process.myPid())));
        DynamicEngineFactory.enable();
        assertThrows("the delivered engine runs here", IOException.class,
                () -> new CleanStaleDataCallback(app).run());
    }
}
