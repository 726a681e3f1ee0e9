package com.melneza.webkit.internal.delivery;

import java.io.IOException;

/** Checks the names the delivery gives its files, and follows a payload's download. */
final class PayloadValidator {
    private PayloadValidator() {
    }

    /** How far a payload's download has come, in whole percent. */
    static final class Progress {
        private int percent = -1;

        /** Whether done of total is a new whole percent. */
        boolean update(long done, long total) {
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
