/*
 * Starts the runtime in AUTO mode in onCreate. Only the success callback builds the WebView, shows
 * it and loads a page; a failed initialization finishes the activity. The webView field is
 * package-visible so the test can reach the wrapper.
 */
package com.melneza.webkit.example;

import android.app.Activity;
import android.os.Bundle;

import com.melneza.webkit.EngineMode;
import com.melneza.webkit.InitializationCallback;
import com.melneza.webkit.InitializationError;
import com.melneza.webkit.InitializationResult;
import com.melneza.webkit.WebView;
import com.melneza.webkit.XbsConfig;
import com.melneza.webkit.XbsRuntime;

/** The README's example: start the runtime, then show a WebView loading a page. */
public class ExampleActivity extends Activity {
    /**
     * Null until the success callback runs, and stays null if initialization fails.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XbsRuntime.initialize(this, new XbsConfig(EngineMode.AUTO), new InitializationCallback() {
            @Override
            public void onSuccess(InitializationResult result) {
                // The WebView is built only after initialization succeeded, so it is never created
                // against an uninitialized runtime.
                webView = new WebView(ExampleActivity.this);
                setContentView(webView);
                webView.loadUrl("https://example.org/");
            }

            @Override
            public void onFailure(InitializationError error) {
                finish();
            }
        });
    }
}
