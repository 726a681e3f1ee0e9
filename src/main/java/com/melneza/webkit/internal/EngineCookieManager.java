/*
 * Declares the cookie operations an engine exposes: a global accept flag, third-party acceptance
 * per EngineBackend, setting and reading cookies by URL, removal with a Boolean callback, and
 * flush.
 */
package com.melneza.webkit.internal;

import android.webkit.ValueCallback;

public interface EngineCookieManager {
    boolean acceptCookie();
    boolean acceptThirdPartyCookies(EngineBackend webView);
    void setAcceptCookie(boolean accept);
    void setAcceptThirdPartyCookies(EngineBackend webView, boolean accept);
    void setCookie(String url, String value);
    void setCookie(String url, String value, ValueCallback<Boolean> callback);
    String getCookie(String url);
    boolean hasCookies();
    void removeAllCookies(ValueCallback<Boolean> callback);
    void removeSessionCookies(ValueCallback<Boolean> callback);
    void flush();
}
