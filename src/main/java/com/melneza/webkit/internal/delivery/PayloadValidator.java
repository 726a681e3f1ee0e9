package com.melneza.webkit.internal.delivery;

import java.io.IOException;

/**
 * Checks the names the delivery gives its files; an instance is one download of a payload, checked
 * against its offer, and keeps the failure that refused it.
 */
final class PayloadValidator {
    final InstalledPackagesQuery.Callback check;
    KernelUpdateManager.KernelCheckException failure;

    PayloadValidator(InstalledPackagesQuery.Callback check) {
        this.check = check;
    }

    /** How far a payload's download has come, in bytes and whole percent. */
    static final class Progress {
        private int percent = -1;
        long done;
        long total = -1;

        /** Keeps done of total, and tells whether it is a new whole percent. */
        boolean update(long done, long total) {
            this.done = done;
            this.total = total;
            int now = total <= 0 ? 100 : (int) (done * 100 / total);
            if (now == percent) {
                return false;
            }
            percent = now;
            return true;
        }
    }

    /** A name is one plain path segment: not empty, no separator, not "." or "..". */
    static void validate(String name) throws IOException {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf('\0') >= 0) {
            throw new IOException("Invalid file name: " + name);
        }
    }
}
