/*
 * Checks the background-fetch notification flow. show posts a notification tagged with the fetch
 * id. Its content intent opens BackgroundFetchNotificationActivity, which asks the listener
 * through activated and starts the app's launcher activity only when the answer is true. The
 * delete intent and the first action reach dismissed and cancelled. A BackgroundFetchReceiver
 * given a null intent reports cancelled with a null id, and hide removes the notification.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFetchNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Decides the listener's answer to activated, so the same tap can be tried with both outcomes.
     */
    private boolean foreground;

    private Notification posted() {
        // Finds the notification by tag "fetch-1" and id 0, and returns null once it is gone.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("fetch-1", 0);
    }

    @Test
    public void aTapADismissAndACancelReachTheEngineWithTheirFetch() throws Exception {
        // A launcher activity with a MAIN/LAUNCHER filter is registered so that there is an
        // activity to start when the listener allows it.
        ComponentName launcher = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        BackgroundFetchNotifications.setListener(new BackgroundFetchNotifications.Listener() {
            @Override
            public boolean activated(String id) {
                heard.add("activated " + id);
                return foreground;
            }

            @Override
            public void dismissed(String id) {
                heard.add("dismissed " + id);
            }

            @Override
            public void cancelled(String id) {
                heard.add("cancelled " + id);
            }
        });
        BackgroundFetchNotifications.show(app, "fetch-1", "Podcast", 40);

        // The intent saved inside the content PendingIntent is replayed by building the activity
        // with it.
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        Robolectric.buildActivity(BackgroundFetchNotificationActivity.class, tap).setup();
        // activated returned false, so the tap started nothing.
        assertNull("the engine kept the app in the background", shadowOf(app).getNextStartedActivity());
        foreground = true;
        Robolectric.buildActivity(BackgroundFetchNotificationActivity.class, tap).setup();
        // With foreground true, the same tap starts the registered launcher activity.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(launcher, launched.getComponent());

        // Both intents are only sent here; idling the looper delivers them before the list is
        // checked.
        posted().deleteIntent.send();
        posted().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A null intent still reports a cancellation, with a null id.
        new BackgroundFetchReceiver().onReceive(app, null);
        assertEquals(List.of("activated fetch-1", "activated fetch-1", "dismissed fetch-1", "cancelled fetch-1",
                "cancelled null"), heard);

        // After hide, the lookup by tag and id finds nothing.
        BackgroundFetchNotifications.hide(app, "fetch-1");
        assertNull(posted());
    }
}
