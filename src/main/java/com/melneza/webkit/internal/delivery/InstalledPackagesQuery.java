package com.melneza.webkit.internal.delivery;

import java.io.File;
import java.io.IOException;

/** What the control service offered for the app's kernel, as a download of it is checked. */
final class InstalledPackagesQuery {
    private InstalledPackagesQuery() {
    }

    /** Checks a downloaded payload against the offer; a refused one throws the check's failure. */
    interface Callback {
        void check(File payload) throws IOException, KernelUpdateManager.KernelCheckException;
    }
}
