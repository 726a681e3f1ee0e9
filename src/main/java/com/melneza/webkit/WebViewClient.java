/*
 * Base callback class with default handling for page-load events, so subclasses override only the
 * hooks they need. Request-based overloads reduce the request to its URL string and call the older
 * String-based overloads, so overriding either form takes effect. Most hooks do nothing; SSL
 * errors are cancelled by default.
 */
package com.melneza.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;

public class WebViewClient {
    /**
     * Error codes passed to onReceivedError; every value is negative, with -1 for an unknown
     * failure.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_HOST_LOOKUP = -2;
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
    public static final int ERROR_AUTHENTICATION = -4;
    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_IO = -7;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_REDIRECT_LOOP = -9;
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    public static final int ERROR_BAD_URL = -12;
    public static final int ERROR_FILE = -13;
    public static final int ERROR_FILE_NOT_FOUND = -14;
    public static final int ERROR_TOO_MANY_REQUESTS = -15;
    public static final int ERROR_UNSAFE_RESOURCE = -16;

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Falls through to the String overload, which returns false, so by default no navigation
        // is overridden.
        return this.shouldOverrideUrlLoading(view, requestUrl(request));
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The String overload returns null, meaning no replacement response is supplied and the
        // request proceeds as usual.
        return this.shouldInterceptRequest(view, requestUrl(request));
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageCommitVisible(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures reach the four-argument callback; subresource errors are
        // dropped here.
        if (request.isForMainFrame()) {
            // String.valueOf turns a null description into the text "null" instead of passing null
            // on.
            this.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), requestUrl(request));
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling is the default, so a load does not continue past an SSL error unless a
        // subclass overrides this.
        handler.cancel();
    }

    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    private static String requestUrl(WebResourceRequest request) {
        // String.valueOf yields "null" when getUrl returns null, so the String overloads never
        // receive a null URL.
        return String.valueOf(request.getUrl());
    }
}
