/*
 * Relays a request registered with PlatformActivityResultBridge. onCreate looks it up by a long id
 * extra, attaches itself, and launches either the request's IntentSender or its Intent for result
 * under request code 1. onActivityResult hands the result back through Pending.complete. A
 * recreated instance, a launch failure or onDestroy cancels the request by id, and when no request
 * matches the id, the bridge is asked to finish this activity.
 */
package com.melneza.webkit.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;


public final class PlatformActivityResultActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    /**
     * Set in onCreate and cleared in onDestroy; while it is null, results are dropped.
     */
    private PlatformActivityResultBridge.Pending request;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are not forwarded.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final PlatformActivityResultBridge.Pending pending = request;
        if (pending != null) {
            pending.complete(resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing id extra is read as 0L.
            final PlatformActivityResultBridge.Pending pending = PlatformActivityResultBridge
                    .find(getIntent().getLongExtra(
                            com.melneza.webkit.internal.chromium.StringDecoder.decode(PlatformActivityResultActivity.encodedStrings, 0, 39, 606),
                            0L));
            request = pending;
            if (pending == null) {
                PlatformActivityResultBridge.finish(this);
                return;
            }
            pending.attach(this);
            // After recreation, the request is cancelled instead of being launched a second time.
            if (savedInstanceState != null) {
                PlatformActivityResultBridge.cancel(request.id);
                return;
            }
            // An IntentSender takes priority; the plain Intent is used only when no sender is set.
            final IntentSender sender = request.sender;
            if (sender != null) {
                startIntentSenderForResult(request.sender, REQUEST_CODE, null, 0, 0, 0);
            } else {
                startActivityForResult(request.intent, REQUEST_CODE);
            }
            return;
        } catch (RuntimeException | LinkageError | IntentSender.SendIntentException ex) {
            PlatformActivityResultBridge.failed(com.melneza.webkit.internal.chromium.StringDecoder.decode(PlatformActivityResultActivity.encodedStrings,
                    39, 14, 1825), ex);
        }

        // Only reached after an exception; request is still null if the lookup itself threw.
        final PlatformActivityResultBridge.Pending pending = request;
        if (pending != null) {
            PlatformActivityResultBridge.cancel(pending.id);
            return;
        }
        PlatformActivityResultBridge.finish(this);
    }

    @Override
    protected void onDestroy() {
        // A request still attached at destruction is cancelled by id before the field is cleared.
        final PlatformActivityResultBridge.Pending pending = request;
        if (pending != null) {
            PlatformActivityResultBridge.cancel(pending.id);
        }
        this.request = null;
        super.onDestroy();
    }

    private static final short[] encodedStrings = {
        573, 561, 563, 624, 550, 572, 557, 624, 553, 571, 572, 565,
        567, 554, 624, 567, 560, 554, 571, 556, 560, 575, 562, 624,
        567, 560, 554, 571, 560, 554, 524, 571, 559, 555, 571, 557,
        554, 535, 570, 1905, 1901, 1888, 1909, 1895, 1902, 1907, 1900,
        1918, 1906, 1909, 1888, 1907, 1909
    };
}
