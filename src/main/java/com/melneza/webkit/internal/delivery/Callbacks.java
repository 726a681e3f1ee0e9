package com.melneza.webkit.internal.delivery;

/** What the kernel download calls back with. */
final class Callbacks {
    private Callbacks() {
    }

    /** Makes one download of a payload, and gives its outcome. */
    interface Producer {
        PayloadValidator createTask();
    }

    /** Whether a download that ended so is made again. */
    interface Retry {
        boolean shouldRetry(PayloadValidator task);
    }

    interface ProgressCallback {
        void onProgress(PayloadValidator.Progress progress, long done, long total);
    }
}
