package com.melneza.webkit;

/**
 * Whether a profile's requests carry the X-Requested-With header naming the app.
 */
public enum RequestedWithHeaderMode {
    NO_HEADER,
    APP_PACKAGE_NAME
}
