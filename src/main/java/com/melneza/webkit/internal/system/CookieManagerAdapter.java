/*
 * Implements EngineCookieManager by forwarding each call to the platform's shared
 * android.webkit.CookieManager. The two third-party cookie methods take an EngineBackend, which
 * must be a SystemEngineBackend, and pass its WebView to the platform manager. All other methods
 * pass their arguments, results and ValueCallbacks through unchanged.
 */
package com.melneza.webkit.internal.system;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.EngineCookieManager;


final class CookieManagerAdapter implements EngineCookieManager {
    /**
     * Encoded characters of the exception message used by castBackend; they are decoded only when
     * the wrong backend type arrives.
     */
    private final static short[] encodedText={2508,2558,2553,2509,2546,2558,2540,2491,2553,2558,2551,2548,2549,2556,2536,2491,2543,2548,2491,2554,2491,2559,2546,2557,2557,2558,2537,2558,2549,2543,2491,2558,2549,2556,2546,2549,2558};
    private final CookieManager platformManager;

    CookieManagerAdapter() {
        super();
        // getInstance returns the process-wide platform manager, so every adapter reads and writes
        // the same cookie store.
        this.platformManager = CookieManager.getInstance();
    }

    /**
     * Narrows the generic backend to the system implementation. Any other type, and also null
     * (instanceof is false), throws IllegalArgumentException with a message decoded from all 37
     * entries of encodedText.
     */
    private static SystemEngineBackend castBackend(final EngineBackend backend) {
        if (backend instanceof SystemEngineBackend) {
            return (SystemEngineBackend) backend;
        }
        throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedText,0,37,2459));
    }

    @Override
    public boolean acceptCookie() {
        return this.platformManager.acceptCookie();
    }

    @Override
    public boolean acceptThirdPartyCookies(final EngineBackend backend) {
        CookieManager manager = this.platformManager;
        // The third-party policy is set per WebView, so the backend's view is looked up on each
        // call instead of being kept in a field.
        SystemEngineBackend engine = CookieManagerAdapter.castBackend(backend);
        WebView view = engine.getWebView();
        return manager.acceptThirdPartyCookies(view);
    }

    @Override
    public void flush() {
        this.platformManager.flush();
    }

    @Override
    public String getCookie(final String url) {
        return this.platformManager.getCookie(url);
    }

    @Override
    public boolean hasCookies() {
        return this.platformManager.hasCookies();
    }

    @Override
    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        this.platformManager.removeAllCookies(callback);
    }

    @Override
    public void removeSessionCookies(final ValueCallback<Boolean> callback) {
        this.platformManager.removeSessionCookies(callback);
    }

    @Override
    public void setAcceptCookie(final boolean accept) {
        this.platformManager.setAcceptCookie(accept);
    }

    @Override
    public void setAcceptThirdPartyCookies(final EngineBackend b,
                                           final boolean accept) {
        // The cast runs before the platform call, so a foreign backend throws and the policy is
        // left untouched.
        SystemEngineBackend engine = CookieManagerAdapter.castBackend(b);
        CookieManager manager = this.platformManager;
        WebView view = engine.getWebView();
        manager.setAcceptThirdPartyCookies(view, accept);
    }

    @Override
    public void setCookie(final String url, final String value) {
        this.platformManager.setCookie(url, value);
    }

    @Override
    public void setCookie(final String url, final String value,
                          final ValueCallback<Boolean> callback) {
        // This variant reports through the ValueCallback whether the cookie was stored, instead of
        // returning nothing.
        this.platformManager.setCookie(url, value, callback);
    }

}
