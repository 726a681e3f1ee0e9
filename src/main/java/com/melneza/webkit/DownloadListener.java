/*
 * Callback receiving a download's URL, user agent, content disposition, MIME type and length when
 * it starts.
 */
package com.melneza.webkit;

public interface DownloadListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
