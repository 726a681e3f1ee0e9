/*
 * Drives kernel delivery against the local AnalyticsCollector acting as control service, recording
 * every KernelUpdateStatus through a subscription. awaitEnd polls until the last status is FAILED
 * or INSTALLED. The first offer fails on its signature; the second, started directly through
 * KernelUpdateManager, fails on its hash. Afterwards no kernel or payload file remains.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import collector.AnalyticsCollector;

import com.melneza.webkit.internal.delivery.KernelUpdateManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The start checks the control service for a kernel. No payload made here carries the SDK's kernel
 * signature, so each offer stops at the verification, with nothing installed; a payload damaged on
 * the way is downloaded again once.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KernelUpdateTest {
    /**
     * Filled by the subscription; statuses arrive as the main looper is idled.
     */
    private final List<KernelUpdateStatus> statuses = new ArrayList<>();

    private KernelUpdateStatus awaitEnd() throws InterruptedException {
        // Gives up after 20 seconds, idling the main looper and sleeping 10 ms between checks so
        // delivery threads can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the newest status matters; an empty list means nothing has arrived yet.
            KernelUpdateStatus last = statuses.isEmpty() ? null : statuses.get(statuses.size() - 1);
            if (last != null && (last.getStage() == KernelUpdateStatus.Stage.FAILED
                    || last.getStage() == KernelUpdateStatus.Stage.INSTALLED)) {
                return last;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no end: " + statuses.size() + " statuses");
    }

    @Test
    public void anOfferedKernelIsDownloadedAndRefusedByItsHashOrSignature() throws Exception {
        Map<String, byte[]> kernel = new LinkedHashMap<>();
        // Six small ASCII files, named a to f, make up the offered kernel.
        for (String name : new String[] {"a", "b", "c", "d", "e", "f"}) {
            kernel.put(name, ("file " + name).getBytes(StandardCharsets.US_ASCII));
        }
        try (AnalyticsCollector service = new AnalyticsCollector()) {
            service.offerKernel("rev-7", kernel, false);
            // Subscribing before the start and then idling makes the initial IDLE status the first
            // one recorded.
            XbsRuntime.subscribeKernelUpdates(statuses::add);
            shadowOf(Looper.getMainLooper()).idle();
            AnalyticsTest.startWith(service);

            KernelUpdateStatus end = awaitEnd();
            List<KernelUpdateStatus.Stage> stages = new ArrayList<>();
            for (int i = 0; i < statuses.size(); i++) {
                stages.add(statuses.get(i).getStage());
                // Each status carries a revision strictly greater than the one before it.
                assertTrue("rising revisions", i == 0 || statuses.get(i).getRevision() > statuses.get(i - 1).getRevision());
            }
            assertEquals(List.of(KernelUpdateStatus.Stage.IDLE, KernelUpdateStatus.Stage.CHECKING,
                    KernelUpdateStatus.Stage.DOWNLOADING, KernelUpdateStatus.Stage.DOWNLOADING,
                    KernelUpdateStatus.Stage.VERIFYING, KernelUpdateStatus.Stage.FAILED), stages);
            assertEquals("rev-7", end.getKernelRevision());
            // The second DOWNLOADING status reports as done the byte total that the first one
            // announced.
            assertEquals(statuses.get(2).getBytesTotal(), statuses.get(3).getBytesDone());
            assertEquals(InitializationFailure.KERNEL_SIGNATURE_INVALID, end.getError().getFailure());

            // The second offer, made with true, ends in HASH_MISMATCH after two verifications, so
            // its payload fails the hash and is fetched again once.
            service.offerKernel("rev-8", kernel, true);
            KernelUpdateManager.getInstance().start(RuntimeEnvironment.getApplication(),
                    KernelDeliveryConfig.builder().controlServiceUrl(service.url()).applicationId("app-1").channel("beta").build());
            statuses.clear();
            assertEquals(InitializationFailure.HASH_MISMATCH, awaitEnd().getError().getFailure());
            assertEquals("a damaged payload is downloaded once more", 2, statuses.stream()
                    .filter(status -> status.getStage() == KernelUpdateStatus.Stage.VERIFYING).count());
        }
        File root = new File(RuntimeEnvironment.getApplication().getNoBackupFilesDir(), "xbs_delivery");
        // Neither refused offer leaves an installed kernel or a kept payload in the delivery
        // directory.
        assertFalse("nothing is installed", new File(root, "kernel").exists());
        assertFalse("a refused payload is not kept", new File(root, "payload.xz").exists());
    }
}
