/*
 * Checks the media route notification posted by MediaRouteNotifications.show. Its action buttons
 * send broadcasts and its tap starts MediaRouteNotificationActivity, which pass the press to the
 * control consumer or the activated runnable given to show. A pressed button withdraws the
 * notification and cancels its intents, and hide removes it by the token show returned. A
 * broadcast whose extras differ from the posted ones is dropped.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaRouteNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> controls = new ArrayList<>();
    private final List<String> activations = new ArrayList<>();
    private NotificationManager manager;

    @Before
    public void allowNotifications() {
        // Granted before each test so show is not stopped by the notification permission check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager = app.getSystemService(NotificationManager.class);
    }

    /**
     * Every show passes the same build, lease and session values and only paused varies; controls
     * and activations record what the buttons and the tap deliver.
     */
    private String show(boolean paused) {
        return MediaRouteNotifications.show(app, null, "build1", "lease1", "session1", "Song",
                paused, true, true, null, controls::add, () -> activations.add("tap"));
    }

    private Notification posted() {
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Sends a pending intent's broadcast as the OS does when its button is pressed. */
    private void press(Notification.Action action) throws Exception {
        action.actionIntent.send();
        // The broadcast is delivered on the main looper, so it must idle before the consumer's
        // call can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsReachTheControlConsumerOnce() throws Exception {
        assertNotNull(show(false));
        Notification.Action playPause = posted().actions[0];
        press(playPause);
        assertEquals(1, controls.size());
        assertTrue("a pressed button withdraws the notification", shadowOf(manager).getAllNotifications().isEmpty());
        // Sending the same button again throws because its pending intent was cancelled with the
        // notification, so a second control never reaches the consumer.
        assertThrows("its intents are cancelled with it", PendingIntent.CanceledException.class, () -> press(playPause));

        assertNotNull(show(true));
        // Shown paused, the second action sends a control value different from the one the first
        // action sent when shown playing.
        press(posted().actions[1]);
        assertEquals(2, controls.size());
        assertNotEquals(controls.get(0), controls.get(1));
    }

    @Test
    public void aTapRunsTheActivatedRunnableAndHideRemovesIt() {
        String token = show(false);
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        // The tap's saved intent launches MediaRouteNotificationActivity, which runs the runnable
        // once.
        Robolectric.buildActivity(MediaRouteNotificationActivity.class, tap).setup();
        assertEquals(List.of("tap"), activations);
        MediaRouteNotifications.hide(token);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void anIntentWithAWrongTokenOrExtraIsRefused() {
        show(false);
        Intent button = shadowOf(posted().actions[0].actionIntent).getSavedIntent();
        // A copy of the button's intent carrying one extra more than the posted one.
        Intent extraExtra = new Intent(button).putExtra("extra", "x");
        app.sendBroadcast(extraExtra);
        Intent otherBuild = new Intent(button);
        // The key holding the build value is not named here, so every extra equal to build1 is
        // rewritten to build2.
        for (String key : button.getExtras().keySet()) {
            if ("build1".equals(button.getStringExtra(key))) {
                otherBuild.putExtra(key, "build2");
            }
        }
        app.sendBroadcast(otherBuild);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither forged intent reaches the consumer, and the posted notification stays up, unlike
        // after a real press.
        assertTrue(controls.isEmpty());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
