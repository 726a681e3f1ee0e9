package com.melneza.webkit.internal.delivery;

/** Which running processes are the system WebView's, not the app's own. */
final class WebViewProcesses {
    private WebViewProcesses() {
    }

    /**
     * A process of the WebView package (its own, or a renderer it runs for this app) under a uid
     * other than the app's.
     */
    static boolean isWebViewProcess(String processName, int uid, int myUid, String webViewPackage) {
        return webViewPackage != null && processName != null && uid != myUid
                && (processName.equals(webViewPackage) || processName.startsWith(webViewPackage + ":"));
    }
}
