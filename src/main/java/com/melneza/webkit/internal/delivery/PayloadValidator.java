package com.melneza.webkit.internal.delivery;

import java.io.IOException;

/** Checks the names the delivery gives its files before they are joined to a folder. */
final class PayloadValidator {
    private PayloadValidator() {
    }

    /** A name is one plain path segment: not empty, no separator, not "." or "..". */
    static void validate(String name) throws IOException {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf('\0') >= 0) {
            throw new IOException("Invalid file name: " + name);
        }
    }
}
