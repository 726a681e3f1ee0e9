/*
 * Handles a tap on a background fetch notification. On a fresh launch it asks
 * BackgroundFetchNotifications.activated whether to surface the app, and if so starts the
 * package's launch intent in a new task. It finishes itself on every path.
 */
package com.melneza.webkit.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Background fetch notification's activity.
 */
public final class BackgroundFetchNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system recreated the activity, so it closes without
        // acting on the intent again.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        boolean shouldBringToForeground =
                BackgroundFetchNotifications.activated(this.getIntent());
        if (shouldBringToForeground) {
            Intent launchIntent =
                    getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                try {
                    startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ex) {
                    // Launch failures are ignored; the activity finishes either way.
                }
            }
        }
        finish();
    }
}
