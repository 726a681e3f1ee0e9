/*
 * Base callback class whose defaults let the engine run with no app code. Plain event hooks do
 * nothing and every boolean hook returns false. Each incoming request is settled on the spot,
 * through deny, reject, an all-false geolocation answer, an immediate notification close, or an
 * immediate hidden call for custom views. Subclasses override only the hooks they need.
 */
package com.melneza.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

public class WebChromeClient {
    public static interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public static abstract class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;
        public static final int MODE_SAVE = 3;

        public abstract int getMode();
        public abstract String[] getAcceptTypes();
        public abstract String getFilenameHint();
        public abstract boolean isCaptureEnabled();
        public abstract CharSequence getTitle();
        public abstract Intent createIntent();
    }

    public void onProgressChanged(WebView view, int newProgress) {}
    public void onReceivedTitle(WebView view, String title) {}
    public void onRequestFocus(WebView view) {}
    public void onCloseWindow(WebView view) {}
    /**
     * The default leaves resultMsg unused.
     */
    public boolean onCreateWindow(
            WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }
    public boolean onJsPrompt(
            WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result) {
        return false;
    }
    public boolean onShowFileChooser(
            WebView view,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Answers synchronously with both flags false, so no prompt stays open unless a subclass
        // overrides this.
        callback.invoke(origin, false, false);
    }
    public void onGeolocationPermissionsHidePrompt() {}
    public void onPermissionRequest(PermissionRequest request) {
        // Denied immediately; onPermissionRequestCanceled has an empty default, so nothing tracks
        // the request afterwards.
        request.deny();
    }
    public void onScreenOrientationRequest(WebView view, ScreenOrientationRequest request) {
        // Rejected right away, so the default never leaves a request pending.
        request.reject();
    }
    public void onScreenOrientationRequestCanceled(WebView view, ScreenOrientationRequest request) {}
    public void onNotificationPermission(NotificationPermissionRequest request) {
        request.deny();
    }
    public void onNotification(WebView view, WebNotification notification) {
        // A shown notification is reported closed at once with byUser false. A close event needs
        // no reply, and any other event type matches no case and is ignored.
        switch (notification.getEventType()) {
            case WebNotification.EVENT_SHOW:
                notification.notifyClosed(false);
                break;
            case WebNotification.EVENT_CLOSE:
                break;
        }
    }
    public void onPermissionRequestCanceled(PermissionRequest request) {}
    public void onNotificationPermissionCanceled(NotificationPermissionRequest request) {}
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
    public void onReceivedIcon(WebView view, Bitmap icon) {}
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Ends the custom view at once by calling the callback's hidden notice.
        callback.onCustomViewHidden();
    }
    public void onHideCustomView() {}
}
