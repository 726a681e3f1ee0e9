/*
 * Immutable pair of an integer error code and a description, both fixed by the constructor and
 * stored unchecked, so the description may be null.
 */
package com.melneza.webkit;

public final class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public CharSequence getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
