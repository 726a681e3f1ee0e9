/*
 * Converts between android.webkit objects and com.melneza.webkit types in both directions.
 * Responses, console messages and resource errors are built once from the values read at
 * conversion time. Requests, JS results, permission requests, SSL handlers and file-chooser params
 * become anonymous wrappers that capture the platform object. Console levels are translated
 * through ConsoleLevelMap's ordinal table, and permission grants are checked with ClassNameFilter
 * before reaching the platform.
 */
package com.melneza.webkit.internal.system;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.melneza.webkit.ConsoleMessage;
import com.melneza.webkit.JsPromptResult;
import com.melneza.webkit.JsResult;
import com.melneza.webkit.PermissionRequest;
import com.melneza.webkit.SslErrorHandler;
import com.melneza.webkit.WebChromeClient;
import com.melneza.webkit.WebResourceError;
import com.melneza.webkit.WebResourceRequest;

import java.util.Map;

/**
 * Static conversions between android.webkit objects and the com.melneza.webkit types; the private
 * constructor keeps it from being instantiated. Most wrappers delegate on every call, so they stay
 * tied to the platform object they were built from.
 */
final class WebkitAdapters {
    private WebkitAdapters() {
    }

    /**
     * Converts a library response into the platform type. A null response maps to null rather than
     * to an empty response.
     */
    static WebResourceResponse wrapWebResourceResponse(final com.melneza.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }

        // Uses the six-argument platform constructor, so the status code, reason phrase and
        // headers travel along with the MIME type, encoding and data.
        return new WebResourceResponse(
                response.getMimeType(), response.getEncoding(),
                response.getStatusCode(), response.getReasonPhrase(),
                response.getResponseHeaders(), response.getData());
    }

    static ConsoleMessage wrapConsoleMessage(final android.webkit.ConsoleMessage object) {
        ConsoleMessage.MessageLevel level = null;
        // Looks up the platform level's ordinal in ConsoleLevelMap. For example, a platform
        // WARNING gives code 2 and becomes the library WARNING. Code 0 (unmapped) and code 5 (LOG)
        // both reach the default branch and end up as LOG.
        switch (ConsoleLevelMap.levelMap[object.messageLevel().ordinal()]) {
            case 2:
                level = ConsoleMessage.MessageLevel.WARNING;
                break;
            case 3:
                level = ConsoleMessage.MessageLevel.ERROR;
                break;
            case 4:
                level = ConsoleMessage.MessageLevel.DEBUG;
                break;
            default:
                // unmapped levels fall back to LOG
                level = ConsoleMessage.MessageLevel.LOG;
                break;
            case 1:
                level = ConsoleMessage.MessageLevel.TIP;
                break;
        }
        // The message text, source id and line number are taken as they are; only the level is
        // translated.
        return new ConsoleMessage(object.message(), object.sourceId(),
                object.lineNumber(), level);
    }

    static JsPromptResult wrapJsPromptResult(final android.webkit.JsPromptResult result) {
        // Each method forwards to the captured platform result, so confirming or cancelling
        // through the wrapper completes that same platform result.
        return new JsPromptResult() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void confirm(final String value) {
                result.confirm(value);
            }
        };
    }

    static JsResult wrapJsResult(final android.webkit.JsResult result) {
        return new JsResult() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        };
    }

    static PermissionRequest wrapPermissionRequest(final android.webkit.PermissionRequest request) {
        return new PermissionRequest() {
            @Override
            public void deny() {
                request.deny();
            }

            @Override
            public Uri getOrigin() {
                return request.getOrigin();
            }

            @Override
            public String[] getResources() {
                return request.getResources();
            }

            @Override
            public void grant(final String[] resources) {
                // The grant reaches the platform only when ClassNameFilter.matchesFilter returns
                // true for the caller's resources and the platform request's own list. On false,
                // the whole request is denied instead of being left pending.
                boolean allowed = ClassNameFilter.matchesFilter(resources, request.getResources());
                if (allowed) {
                    request.grant(resources);
                    return;
                }
                request.deny();
            }
        };
    }

    static SslErrorHandler wrapSslErrorHandler(final android.webkit.SslErrorHandler handler) {
        // proceed and cancel go straight to the platform handler, with no check added here.
        return new SslErrorHandler() {
            @Override
            public void cancel() {
                handler.cancel();
            }

            @Override
            public void proceed() {
                handler.proceed();
            }
        };
    }

    static WebChromeClient.FileChooserParams wrapFileChooserParams(final android.webkit.WebChromeClient.FileChooserParams params) {
        // Every getter reads the captured platform params, so the values come from the platform
        // object at call time, not at wrapping time.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return params.createIntent();
            }

            @Override
            public String[] getAcceptTypes() {
                return params.getAcceptTypes();
            }

            @Override
            public String getFilenameHint() {
                return params.getFilenameHint();
            }

            @Override
            public int getMode() {
                return params.getMode();
            }

            @Override
            public CharSequence getTitle() {
                return params.getTitle();
            }

            @Override
            public boolean isCaptureEnabled() {
                return params.isCaptureEnabled();
            }
        };
    }

    static WebResourceError wrapWebResourceError(final android.webkit.WebResourceError error) {
        // Keeps only the error code and description, read once at conversion.
        return new WebResourceError(error.getErrorCode(), error.getDescription());
    }

    static WebResourceRequest wrapWebResourceRequest(final android.webkit.WebResourceRequest request) {
        // All six accessors forward to the platform request, so the headers map and the URI come
        // straight from it.
        return new WebResourceRequest() {
            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }

            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }
        };
    }

    /**
     * Converts in the opposite direction to wrapWebResourceResponse, with the same null
     * pass-through and the same six fields.
     */
    static com.melneza.webkit.WebResourceResponse unwrapWebResourceResponse(final WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        return new com.melneza.webkit.WebResourceResponse(
                response.getMimeType(), response.getEncoding(),
                response.getStatusCode(), response.getReasonPhrase(),
                response.getResponseHeaders(), response.getData());
    }

}
