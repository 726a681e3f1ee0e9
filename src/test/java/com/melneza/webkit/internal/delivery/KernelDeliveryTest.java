/*
 * Writes a KernelDelivery record into the delivery root and runs an update check through
 * KernelUpdateManager against a local AnalyticsCollector. It then compares the stages the
 * subscriber received with what that record calls for. The check covers three records in sequence.
 * An INSTALLED record for the offered revision gives only UP_TO_DATE. A newer offer starts a
 * download that ends in KERNEL_SIGNATURE_INVALID and is recorded as FAILED. A DOWNLOADING record
 * with a leftover payload under an enabled engine gives only IDLE and removes the leftover. The
 * statuses list is shared between the subscriber and check, which clears it before each run.
 */
package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import collector.AnalyticsCollector;

import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.KernelDeliveryConfig;
import com.melneza.webkit.KernelUpdateStatus;
import com.melneza.webkit.KernelUpdateStatus.Stage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** An update check goes on from where the delivery folder says the last delivery ended. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KernelDeliveryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<KernelUpdateStatus> statuses = new ArrayList<>();

    /** Runs one check against service and gives the stages after CHECKING. */
    private List<Stage> check(AnalyticsCollector service) throws Exception {
        statuses.clear();
        // Each check starts the manager again with the same config, so reports from the previous
        // check must already be cleared.
        KernelUpdateManager.getInstance().start(app, KernelDeliveryConfig.builder().controlServiceUrl(service.url())
                .applicationId("app-3").channel("stable").build());
        // Polls for up to 20 seconds, idling the main looper on each pass so work posted to it
        // runs. If no final stage arrives in time, the loop simply ends and the assertions decide.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A final stage ends the wait only once the last report's revision exceeds 1, so a
            // report at revision 0 or 1 cannot stop it early.
            if (!statuses.isEmpty() && statuses.get(statuses.size() - 1).getRevision() > 1) {
                Stage last = statuses.get(statuses.size() - 1).getStage();
                if (last == Stage.UP_TO_DATE || last == Stage.IDLE || last == Stage.FAILED) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        List<Stage> stages = new ArrayList<>();
        for (KernelUpdateStatus status : statuses) {
            // Drops revision-0 reports and CHECKING, so a check that finds the installed revision
            // yields exactly [UP_TO_DATE].
            if (status.getRevision() > 0 && status.getStage() != Stage.CHECKING) {
                stages.add(status.getStage());
            }
        }
        return stages;
    }

    @Test
    public void theRecordedDeliveryDecidesWhetherTheOfferIsFetched() throws Exception {
        File root = FileIo.getRootDir(app);
        try (AnalyticsCollector service = new AnalyticsCollector()) {
            HttpsURLConnection.setDefaultSSLSocketFactory(service.clientContext().getSocketFactory());
            KernelUpdateManager.getInstance().subscribe(statuses::add);
            // Offers a one-file kernel, file "a" holding one byte, with corrupt false, so the
            // served payload matches the offered hash.
            service.offerKernel("rev-3", Map.of("a", new byte[] {1}), false);

            // The record names rev-3 as installed, the same revision the collector now offers.
            new KernelDelivery(KernelDelivery.Phase.INSTALLED, "rev-3", "payload", 10).write(root);
            assertEquals("the installed kernel is not fetched again", List.of(Stage.UP_TO_DATE), check(service));

            service.offerKernel("rev-4", Map.of("a", new byte[] {1}), false);
            List<Stage> stages = check(service);
            assertEquals(Stage.DOWNLOADING, stages.get(0));
            // The collector signs each offer with a newly generated key pair, so this download is
            // expected to fail at the signature rather than the hash.
            assertEquals(InitializationFailure.KERNEL_SIGNATURE_INVALID,
                    statuses.get(statuses.size() - 1).getError().getFailure());
            assertEquals("the failure is recorded", KernelDelivery.Phase.FAILED, KernelDelivery.read(root).phase);

            // A record left at DOWNLOADING, together with a partial payload.xz named after its
            // "payload", stands for a delivery that stopped midway.
            new KernelDelivery(KernelDelivery.Phase.DOWNLOADING, "rev-4", "payload", 10).write(root);
            File leftover = new File(root, "payload.xz");
            Files.write(leftover.toPath(), new byte[] {1, 2});
            DynamicEngineFactory.enable();
            assertEquals("nothing is fetched under a running engine", List.of(Stage.IDLE), check(service));
            assertFalse("what a stopped delivery left is cleared", leftover.exists());
        }
    }
}
