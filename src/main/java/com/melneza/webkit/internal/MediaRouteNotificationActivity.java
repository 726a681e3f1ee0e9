/*
 * Hands its launching intent to MediaRouteNotifications.consume, passing true and a callback that
 * brings the host package's launch activity forward, and finishes itself on every path, including
 * when consume throws a RuntimeException.
 */
package com.melneza.webkit.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class MediaRouteNotificationActivity extends Activity {
    /**
     * Brings the host application to the foreground.
     */
    private void launchApp() {
        // getLaunchIntentForPackage can return null when the package has no launcher entry, which
        // the state loop below checks.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Each pass XORs state with 0x661: 1616 becomes 49, the null check; a non-null intent goes
        // to 1709, then 204, which starts it, while a null intent goes to 1678, then 239, which
        // returns without starting anything.
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
            default:
                continue;
            case 204:
                // SINGLE_TOP reuses the app's activity if it is already on top, and NEW_TASK lets
                // it start in its own task.
                startActivity(intent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                return;
            case 239:
                return;
            case 49:
                if (intent != null) {
                    state = 1709;
                    continue;
                }
                //$FALL-THROUGH$
            case 14:
                state = 1678;
                continue;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes at once without calling consume again.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        try {
            MediaRouteNotifications.consume(getIntent(), true,
                    () -> launchApp());
        } catch (RuntimeException ex) {
            // Failures while handling the notification are ignored.
        } finally {
            finish();
        }
    }
}
