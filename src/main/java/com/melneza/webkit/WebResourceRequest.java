package com.melneza.webkit;

import android.net.Uri;

import java.util.Map;

/**
 * One request the page makes, as WebViewClient sees it.
 */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
