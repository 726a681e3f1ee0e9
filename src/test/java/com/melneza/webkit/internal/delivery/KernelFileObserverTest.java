/*
 * Starts KernelUpdateManager against a collector that offers no kernel and waits until the last
 * report is UP_TO_DATE. It then writes a revision into KernelFileObserver.UPDATE_FILE in the
 * delivery root and waits for an INSTALLED report carrying that revision. Next it rewrites the
 * same revision with a trailing newline and writes another revision into a sibling file. After a
 * fixed second of idling, the INSTALLED revisions must still be exactly ["rev-9"].
 */
package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import collector.AnalyticsCollector;

import com.melneza.webkit.KernelDeliveryConfig;
import com.melneza.webkit.KernelUpdateStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A kernel another process of the app installed is seen through the delivery folder's update file. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KernelFileObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<KernelUpdateStatus> statuses = new ArrayList<>();

    /** Lets the main looper run for millis, or until done holds. */
    private void idleFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits by wall clock, idling the main looper and sleeping 10 ms per pass. It returns at
        // the deadline even if done never holds, so callers assert afterwards.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lists the kernel revision of every INSTALLED report in arrival order, so a repeated report
     * shows up as a duplicate.
     */
    private List<String> installed() {
        List<String> revisions = new ArrayList<>();
        for (KernelUpdateStatus status : statuses) {
            if (status.getStage() == KernelUpdateStatus.Stage.INSTALLED) {
                revisions.add(status.getKernelRevision());
            }
        }
        return revisions;
    }

    @Test
    public void aKernelInstalledByAnotherProcessIsReportedOnce() throws Exception {
        try (AnalyticsCollector service = new AnalyticsCollector()) {
            HttpsURLConnection.setDefaultSSLSocketFactory(service.clientContext().getSocketFactory());
            KernelUpdateManager manager = KernelUpdateManager.getInstance();
            manager.subscribe(statuses::add);
            manager.start(app, KernelDeliveryConfig.builder().controlServiceUrl(service.url())
                    .applicationId("app-2").channel("stable").build());
            // No offer was set, so the collector answers the kernel request with 204 and the check
            // ends at UP_TO_DATE.
            idleFor(10_000, () -> !statuses.isEmpty()
                    && statuses.get(statuses.size() - 1).getStage() == KernelUpdateStatus.Stage.UP_TO_DATE);
            assertEquals("no kernel offered", KernelUpdateStatus.Stage.UP_TO_DATE,
                    statuses.get(statuses.size() - 1).getStage());

            File update = new File(FileIo.getRootDir(app), KernelFileObserver.UPDATE_FILE);
            Files.write(update.toPath(), "rev-9".getBytes(StandardCharsets.UTF_8));
            idleFor(10_000, () -> !installed().isEmpty());
            // The same revision followed by a newline; the final assertion requires that this
            // rewrite gives no second INSTALLED report.
            Files.write(update.toPath(), "rev-9\n".getBytes(StandardCharsets.UTF_8));
            // A file in the same folder but not named UPDATE_FILE must not be taken as an update,
            // so rev-10 never appears.
            Files.write(new File(update.getParentFile(), "other").toPath(), "rev-10".getBytes(StandardCharsets.UTF_8));
            // A condition that never holds makes this a fixed one-second idle, leaving time for
            // any extra report to arrive.
            idleFor(1_000, () -> false);
            assertEquals(List.of("rev-9"), installed());
        }
    }
}
