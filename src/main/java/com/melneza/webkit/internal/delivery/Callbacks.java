package com.melneza.webkit.internal.delivery;

/** What the kernel download calls back with. */
final class Callbacks {
    private Callbacks() {
    }

    interface ProgressCallback {
        void onProgress(PayloadValidator.Progress progress, long done, long total);
    }
}
