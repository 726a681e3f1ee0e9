/*
 * Checks that an engine without proxy support reports no proxy capabilities and ends every
 * override, clear and test call in UNSUPPORTED. Callbacks go through an executor the test
 * controls: it only queues the Runnables it is given. runQueued first asserts that no outcome
 * arrived early, then runs the queue in order. Together these show that results reach the app only
 * through the executor it passed in.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the system engine, which has no proxy support: every call ends in UNSUPPORTED. */
@RunWith(RobolectricTestRunner.class)
public class ProxyControllerTest {
    /**
     * The executor below only queues Runnables, so nothing the controller hands it runs until
     * runQueued.
     */
    private final List<Runnable> queued = new ArrayList<>();
    private final Executor executor = queued::add;
    /**
     * The list holds either "success" or a failure code, so one list comparison checks the kind,
     * order and count of outcomes.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private final ProxyController.OperationCallback operationCallback = new ProxyController.OperationCallback() {
        @Override
        public void onSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onFailure(ProxyException error) {
            outcomes.add(error.getCode());
        }
    };

    @Before
    public void start() {
        SystemRuntime.start();
    }

    private List<Object> runQueued() {
        // If the controller had called the callback directly instead of through the executor, this
        // list would already have entries.
        assertTrue("outcomes wait for the app's executor", outcomes.isEmpty());
        for (Runnable runnable : queued) {
            runnable.run();
        }
        // Cleared so that a second runQueued would not run the same callbacks again.
        queued.clear();
        return outcomes;
    }

    /**
     * One rule carries credentials and one does not, so the calls receive a config that passes
     * validation.
     */
    private static ProxyConfig twoRules() {
        return ProxyConfig.builder()
                .addProxyRule("http://proxy.example.com:3128", ProxyCredentials.usernamePassword("ann", "secret"))
                .addProxyRule("socks5://127.0.0.1:1080")
                .build();
    }

    @Test
    public void overridesForAllPagesAndForAProfileReachTheCallbackOnItsExecutor() {
        ProxyController controller = ProxyController.getInstance();
        // assertSame requires the NONE constant itself, not an equal object.
        assertSame(ProxyCapabilities.NONE, controller.getProxyCapabilities());
        controller.setProxyOverride(twoRules(), executor, operationCallback);
        controller.clearProxyOverride(executor, operationCallback);
        // The per-profile overloads name the "work" profile and are expected to fail the same way
        // as the overloads that apply to all pages.
        controller.applyProxyOverride("work", twoRules(), executor, operationCallback);
        controller.clearProxyOverride("work", executor, operationCallback);
        assertEquals(List.of(ProxyException.Code.UNSUPPORTED, ProxyException.Code.UNSUPPORTED,
                ProxyException.Code.UNSUPPORTED, ProxyException.Code.UNSUPPORTED), runQueued());
    }

    @Test
    public void aProxyTestOnAnEngineWithoutSupportFailsOnceAndIgnoresALaterCancel() {
        ProxyTestHandle handle = ProxyController.getInstance().testProxy(twoRules(),
                ProxyTestOptions.builder().setUrl("https://example.org/").build(), executor,
                new ProxyController.TestCallback() {
                    @Override
                    public void onSuccess(ProxyTestResponse response) {
                        outcomes.add(response);
                    }

                    @Override
                    public void onFailure(ProxyException error) {
                        outcomes.add(error.getCode());
                    }
                });
        // Cancelling after the call returned but before the executor ran still leaves exactly one
        // UNSUPPORTED outcome: the cancel neither suppresses it nor adds a second callback.
        handle.cancel();
        assertEquals(List.of(ProxyException.Code.UNSUPPORTED), runQueued());
    }
}
