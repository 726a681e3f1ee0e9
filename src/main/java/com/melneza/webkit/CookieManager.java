/*
 * Forwards cookie calls to an EngineCookieManager chosen by delegate(): the session engine's
 * manager when no profile is bound, otherwise the bound profile's manager. getInstance supplies
 * the runtime's session manager, a new profile-bound manager, or a shared instance whose session
 * is resolved on first use. Calls that take a WebView first check that it shares this manager's
 * session and profile.
 */
package com.melneza.webkit;

import android.webkit.ValueCallback;

import com.melneza.webkit.internal.EngineCookieManager;
import com.melneza.webkit.internal.EngineProfile;
import com.melneza.webkit.internal.BrowserSession;
import com.melneza.webkit.internal.delivery.StringDecoder;

import java.util.Objects;


public final class CookieManager {
	private static final short[] encodedStrings = {
		2727, 2744, 2740, 2726, 308, 277, 278, 273, 261, 284, 260, 2015, 2046, 2045, 2042, 2030, 
		2039, 2031, 1773, 1729, 1729, 1733, 1735, 1739, 1763, 1743, 1728, 1743, 1737, 1739, 1756, 1678, 
		1743, 1728, 1738, 1678, 1785, 1739, 1740, 1784, 1735, 1739, 1753, 1678, 1740, 1739, 1730, 1729, 
		1728, 1737, 1678, 1754, 1729, 1678, 1738, 1735, 1736, 1736, 1739, 1756, 1739, 1728, 1754, 1678, 
		1739, 1728, 1737, 1735, 1728, 1739, 1757, 1678, 1729, 1756, 1678, 1758, 1756, 1729, 1736, 1735, 
		1730, 1739, 1757
	};

	/**
	 * Returned by getInstance() before XbsRuntime is initialized; it has no profile and no session
	 * until owner() sets one.
	 */
	private static final CookieManager INSTANCE = new CookieManager();

	private final EngineProfile profile;

	/**
	 * Volatile so that owner() can read it without the lock; once set it is not changed again.
	 */
	private volatile BrowserSession session;

	private CookieManager() {
		profile = null;
	}

	CookieManager(EngineProfile profile) {
		this.profile = profile;
		this.session = XbsRuntime. xbsSession();
	}

	CookieManager(BrowserSession session) {
		this.profile = null;
		this.session = session;
	}

	public static CookieManager getInstance() {
		if (XbsRuntime. isInitialized()) {
			return XbsRuntime. cookies(XbsRuntime. defaultSession());
		}
		return INSTANCE;
	}

	public static CookieManager getInstance(WebView webView) {
		// A null webView throws NullPointerException before any session lookup.
		Objects. requireNonNull(webView, StringDecoder. decodeShorts(encodedStrings, 0, 4, 2769));
		BrowserSession session = webView. sessionForCookieManager();
		// For a ready session, a WebView whose profile id equals the decoded constant gets the
		// runtime's session manager, and any other profile gets a new profile-bound manager on
		// every call. A session that is not ready always gets the runtime's session manager.
		if (session. isReady()) {
			if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 4, 7, 368). equals(webView. getProfileId())) {
				return XbsRuntime. cookies(session);
			}
			return new CookieManager(session. engine. getProfileStore(). getOrCreate(webView. getProfileId()));
		}
		return XbsRuntime. cookies(session);
	}

	public boolean acceptCookie() {
		return delegate(). acceptCookie();
	}

	public boolean acceptThirdPartyCookies(WebView webView) {
		requireMatchingProfile(webView);
		return delegate(). acceptThirdPartyCookies(webView. backendForCookieManager());
	}

	public void flush() {
		delegate(). flush();
	}

	public String getCookie(String url) {
		return delegate(). getCookie(url);
	}

	public boolean hasCookies() {
		return delegate(). hasCookies();
	}

	public void removeAllCookies(ValueCallback<Boolean> callback) {
		delegate(). removeAllCookies(callback);
	}

	public void removeSessionCookies(ValueCallback<Boolean> callback) {
		delegate(). removeSessionCookies(callback);
	}

	public void setAcceptCookie(boolean accept) {
		delegate(). setAcceptCookie(accept);
	}

	public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
		requireMatchingProfile(webView);
		delegate(). setAcceptThirdPartyCookies(webView. backendForCookieManager(), accept);
	}

	public void setCookie(String url, String value) {
		delegate(). setCookie(url, value);
	}

	public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
		delegate(). setCookie(url, value, callback);
	}

	/**
	 * Double-checked lazy setup: the unlocked read returns at once after the first success, and
	 * the locked re-check ensures that only the first caller stores XbsRuntime.defaultSession().
	 */
	private BrowserSession owner() {
		BrowserSession current = session;
		if (current!= null) {
			return current;
		}
		synchronized (this) {
			if (session == null) {
				session = XbsRuntime. defaultSession();
			}
			return session;
		}
	}

	private EngineCookieManager delegate() {
		if (profile == null) {
			return owner(). engine. getCookieManager();
		}
		// Profile-bound calls are checked, on every call, to run on the main thread and against a
		// still-valid profile.
		XbsRuntime. assertMainThread();
		profile. requireValid();
		return profile. getCookieManager();
	}

	// The WebView must belong to this manager's session and profile.
	private void requireMatchingProfile(WebView webView) {
		// The expected id is a fixed decoded constant when there is no profile, and the profile's
		// own id otherwise; the session identity and the id must both match, or
		// IllegalArgumentException is thrown.
		String ownerId = profile == null
			? com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 11, 7, 1947)
			: profile. getId();
		BrowserSession ownerSession = owner();
		BrowserSession webSession = webView. sessionForCookieManager();
		if (ownerSession == webSession && ownerId. equals(webView. getProfileId())) {
			return;
		}
		throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 18, 65, 1710));
	}
}
