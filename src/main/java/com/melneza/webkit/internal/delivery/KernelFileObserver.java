/*
 * Watches a path and reacts only to events naming one file, whose name is decoded from ENCODED. A
 * matching event sets the manager's updateInProgress flag by compare-and-set and hands a
 * KernelFileObserverTask to the manager's executor. While the flag stays set, later events are
 * dropped. runUpdate calls processUpdate, logs any Exception and clears the flag in a finally
 * block, which lets the next matching event schedule work again.
 */
package com.melneza.webkit.internal.delivery;

import android.os.FileObserver;
import android.util.Log;

import com.melneza.webkit.internal.system.StringDecoderAlt;

/**
 * Filesystem watcher that pings {@link KernelUpdateManager} on change.
 */
class KernelFileObserver extends FileObserver {
    /**
     * Three slices, each decoded with its own seed: 0 to 9 is the log tag, 9 to 51 the log
     * message, and 51 to 62 the watched file name.
     */
    private static final short[] ENCODED = {268, 310, 295, 287, 305, 294, 314, 305, 312, 2685, 2630, 2633, 2634, 2628,
            2637, 2568, 2652, 2631, 2568, 2650, 2637, 2633, 2636, 2568, 2635, 2650, 2631, 2651, 2651, 2565, 2648, 2650,
            2631, 2635, 2637, 2651, 2651, 2568, 2653, 2648, 2636, 2633, 2652, 2637, 2568, 2651, 2652, 2633, 2652, 2653,
            2651, 1364, 1363, 1350, 1363, 1362, 1364, 1289, 1357, 1364, 1352, 1353};
    /**
     * Supplies processUpdate, the updateInProgress flag and the executor that runs update tasks.
     */
    final KernelUpdateManager manager;
    /** The one file whose changes count: the kernel revision an installing process writes. */
    static final String UPDATE_FILE = HexStringDecoder.decodeShorts(ENCODED, 51, 11, 1319);

    KernelFileObserver(KernelUpdateManager manager, String path, int mask) {
        super(path, mask);
        this.manager = manager;
    }

    /**
     * Lets package code run the private update step on a given observer.
     */
    static void update(KernelFileObserver observer) {
        observer.runUpdate();
    }

    private void runUpdate() {
        try {
            manager.processUpdate();
        } catch (Exception e) {
            // An Exception is logged, not rethrown. An Error still propagates, but the finally
            // block runs first.
            Log.e(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED, 0, 9, 340),
                    StringDecoderAlt.decodeShorts(ENCODED, 9, 42, 2600), e);
        } finally {
            // Clearing the flag here is needed even on failure, or one failed update would block
            // every later event.
            manager.updateInProgress.set(false);
        }
    }

    @Override
    public void onEvent(int event, final String path) {
        // FileObserver passes a path relative to the watched directory, so it is compared with a
        // bare name. A null path fails equals and returns.
        if (!UPDATE_FILE.equals(path)) {
            return;
        }
        if (!manager.updateInProgress.compareAndSet(false, true)) {
            // We're already updating, don't stack up a bunch.
            return;
        }

        manager.executor.execute(new KernelFileObserverTask(this));
    }
}
