package com.melneza.webkit.internal.system;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the platform's web authentication setting, which only some WebView versions have, by
 * reflection on the platform WebSettings. hasMessage tells whether the setting is there; getMessage
 * says why a request failed or why the setting is not available.
 */
final class WebViewBridge {
    private final WebSettings settings;
    private final Method getter;
    private final Method setter;
    private RuntimeException error;

    private WebViewBridge(WebSettings settings, Method getter, Method setter) {
        this.settings = settings;
        this.getter = getter;
        this.setter = setter;
    }

    static WebViewBridge create(WebSettings settings) {
        try {
            return new WebViewBridge(settings,
                    settings.getClass().getMethod("getWebAuthenticationSupport"),
                    settings.getClass().getMethod("setWebAuthenticationSupport", int.class));
        } catch (NoSuchMethodException e) {
            return new WebViewBridge(settings, null, null);
        }
    }

    /** True when the platform WebView has the web authentication setting. */
    boolean hasMessage() {
        return setter != null;
    }

    String getMessage() {
        if (error != null) {
            return "Web authentication setting failed: " + error.getMessage();
        }
        return hasMessage() ? "Web authentication is supported" : "Web authentication is not supported by this WebView";
    }

    void recordError(RuntimeException e) {
        this.error = e;
    }

    int queryInt() {
        return (Integer) invoke(getter);
    }

    void applySupport(int support) {
        invoke(setter, support);
    }

    private Object invoke(Method method, Object... args) {
        try {
            return method.invoke(settings, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
