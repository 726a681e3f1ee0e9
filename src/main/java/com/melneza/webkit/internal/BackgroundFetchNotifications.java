package com.melneza.webkit.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The notification of a background fetch that web content runs. show posts it; a tap reaches
 * BackgroundFetchNotificationActivity, and a dismiss or the cancel button reaches
 * BackgroundFetchReceiver; both hand the fetch's id to the engine's Listener.
 */
public final class BackgroundFetchNotifications {
    static final String EXTRA_ID = "com.melneza.webkit.background_fetch_id";
    static final String ACTION_CANCEL = "com.melneza.webkit.background_fetch.CANCEL";
    private static final String CHANNEL = "background_fetch";
    private static volatile Listener listener;

    /** What the engine does with the user's answer to a fetch's notification. */
    public interface Listener {
        /** A tap; true brings the app to the foreground. */
        boolean activated(String id);

        void dismissed(String id);

        /** id is null when the receiver got no intent at all. */
        void cancelled(String id);
    }

    private BackgroundFetchNotifications() {
    }

    public static void setListener(Listener engineListener) {
        listener = engineListener;
    }

    /** Posts or updates the notification of fetch id, progress in percent. */
    public static void show(Context context, String id, String title, int progress) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Background fetches",
                NotificationManager.IMPORTANCE_LOW));
        Intent tap = new Intent(context, BackgroundFetchNotificationActivity.class).putExtra(EXTRA_ID, id);
        Intent dismiss = new Intent(context, BackgroundFetchReceiver.class)
                .setAction(BackgroundFetchReceiver.ACTION_DISMISSED).putExtra(EXTRA_ID, id);
        Intent cancel = new Intent(context, BackgroundFetchReceiver.class).setAction(ACTION_CANCEL).putExtra(EXTRA_ID, id);
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), tap, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id.hashCode(), dismiss, flags))
                .addAction(new Notification.Action.Builder(null, "Cancel",
                        PendingIntent.getBroadcast(context, ~id.hashCode(), cancel, flags)).build())
                .build();
        manager.notify(id, 0, notification);
    }

    public static void hide(Context context, String id) {
        context.getSystemService(NotificationManager.class).cancel(id, 0);
    }

    static boolean activated(Intent intent) {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        Listener engineListener = listener;
        return id != null && engineListener != null && engineListener.activated(id);
    }

    static void dismissed(Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        Listener engineListener = listener;
        if (id != null && engineListener != null) {
            engineListener.dismissed(id);
        }
    }

    static void cancelled(Intent intent) {
        Listener engineListener = listener;
        if (engineListener != null) {
            engineListener.cancelled(intent == null ? null : intent.getStringExtra(EXTRA_ID));
        }
    }
}
