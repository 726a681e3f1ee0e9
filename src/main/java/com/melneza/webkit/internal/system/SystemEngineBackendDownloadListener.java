/*
 * Receives download notices from the system WebView and passes each notice's five arguments to the
 * wrapped com.melneza.webkit listener, unchanged and in the same order.
 */
package com.melneza.webkit.internal.system;

import android.webkit.DownloadListener;


/**
 * Adapts a com.melneza.webkit.DownloadListener to the platform interface so the system WebView can
 * report downloads to it.
 */
public final class SystemEngineBackendDownloadListener implements DownloadListener {
    public final com.melneza.webkit.DownloadListener listener;

    public SystemEngineBackendDownloadListener(com.melneza.webkit.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // downloadListener is null until the branch that reads listener runs; the branch for hash
        // 56294 calls onDownloadStart on that local, and the branch for hash 1746688 returns.
        com.melneza.webkit.DownloadListener downloadListener = null;
        String state = "\u06e3\u06e4\u06df";
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i != 56294) {
                if (i != 1746688) {
                    downloadListener = this.listener;
                    state = "\u06df\u06e5";
                } else {
                    return;
                }
            } else {
                downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                state = "\u06df\u06df\u06e0";
            }
        }
    }
}
