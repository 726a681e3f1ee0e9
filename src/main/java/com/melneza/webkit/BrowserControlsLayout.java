package com.melneza.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.melneza.webkit.internal.BrowserControlsBackend;
import com.melneza.webkit.internal.ViewportController;

/**
 * Lays out a WebView between top and bottom controls that the engine scrolls with the page. The
 * controls are drawn into bitmaps the engine composites; each frame the engine adopts moves them
 * by its offsets. An engine without browser controls, or one that reports an error, reaches the
 * OnErrorListener on the main thread; the controls then stay at their full height.
 */
public class BrowserControlsLayout extends FrameLayout {
    /** Hears why the browser controls of view are not working. */
    public interface OnErrorListener {
        void onError(WebView view, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewportController viewport = new ViewportController(new ViewportController.ViewportListener() {
        @Override
        public void onAdopted(float topOffset, float bottomOffset, long viewportId) {
            place(topOffset, bottomOffset);
        }

        @Override
        public void onUnavailable() {
            place(0, 0);
            if (viewport.hasConfig()) {
                sendControls();
            }
        }

        @Override
        public void onError(String message) {
            reportError(message);
        }
    });
    private WebView webView;
    private View topControls;
    private View bottomControls;
    private BrowserControlsConfig config;
    private BrowserControlsBackend backend;
    private OnErrorListener errorListener;
    /** Counts the contents shown, so that an error of an earlier one is not reported. */
    private long contentCount;

    public BrowserControlsLayout(Context context) {
        super(context);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** Shows webView with topControls above and bottomControls below it, sized by config. */
    public void setContent(WebView webView, View topControls, View bottomControls, BrowserControlsConfig config) {
        viewport.reset();
        removeAllViews();
        contentCount++;
        this.webView = webView;
        this.topControls = topControls;
        this.bottomControls = bottomControls;
        this.config = config;
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(topControls, new LayoutParams(LayoutParams.MATCH_PARENT, config.getTopHeight(), Gravity.TOP));
        addView(bottomControls, new LayoutParams(LayoutParams.MATCH_PARENT, config.getBottomHeight(), Gravity.BOTTOM));
        place(0, 0);
        backend = webView.browserControlsBackend();
        try {
            viewport.attach(backend);
        } catch (RuntimeException e) {
            reportError(e.getMessage());
        }
    }

    /** Configures the viewport once the controls are laid out, so that they are drawn at their size. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        configureViewport();
    }

    private void configureViewport() {
        int width = getWidth();
        int height = getHeight();
        if (!viewport.isAttached() || width == 0 || height == 0 || viewport.matches(config, width, height)) {
            return;
        }
        try {
            viewport.configure(config, width, height, height, 0, config.isViewportShrinkingEnabled());
            sendControls();
        } catch (RuntimeException e) {
            reportError(e.getMessage());
        }
    }

    /** Hands the engine the controls as they look now, under a new frame id. */
    private void sendControls() {
        backend.updateResources(viewport.getSessionId(), viewport.nextFrameId(),
                draw(topControls, config.getTopHeight()), draw(bottomControls, config.getBottomHeight()));
    }

    private Bitmap draw(View controls, int height) {
        if (height == 0 || getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        controls.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Moves the controls by the offsets (top ones up, bottom ones down) and the page with them. */
    private void place(float topOffset, float bottomOffset) {
        if (webView == null) {
            return;
        }
        topControls.setTranslationY(topOffset);
        bottomControls.setTranslationY(bottomOffset);
        webView.setTranslationY(config.getTopHeight() + topOffset);
    }

    private void reportError(String message) {
        OnErrorListener listener = errorListener;
        if (listener != null) {
            mainHandler.post(new BrowserControlsErrorTask(this, listener, contentCount, webView, message));
        }
    }

    static void deliverError(BrowserControlsLayout layout, OnErrorListener listener,
            long contentCount, WebView view, String message) {
        if (layout.contentCount == contentCount) {
            listener.onError(view, message);
        }
    }
}
