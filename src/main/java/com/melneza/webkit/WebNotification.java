/*
 * Abstract description of one web notification event. It carries an id and timestamp, display
 * content (title, body, images with their URLs, actions, direction, language, vibration, data) and
 * behaviour flags, plus notifyShown, notifyClicked and notifyClosed for reporting back what
 * happened to it. WebChromeClient.onNotification compares getEventType against the EVENT_
 * constants.
 */
package com.melneza.webkit;

import android.graphics.Bitmap;
import android.net.Uri;

public abstract class WebNotification {
    /**
     * Constants of two sets share this block, DIRECTION_ values 0 to 2 and EVENT_ values 0 and 1,
     * so equal numbers across the sets are unrelated.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int EVENT_SHOW = 0;

    public static final int DIRECTION_AUTO = 2;

    public static final int EVENT_CLOSE = 1;

    public static final int DIRECTION_RIGHT_TO_LEFT = 1;

    public abstract String getId();

    public abstract long getTimestampMillis();

    public abstract int getEventType();

    public abstract boolean isPersistent();

    public abstract String getTitle();

    public abstract String getTag();

    public abstract Uri getOrigin();

    public abstract Uri getDocumentUrl();

    public abstract String getBody();

    public abstract Bitmap getIcon();

    public abstract Uri getIconUrl();

    public abstract Bitmap getImage();

    public abstract Uri getImageUrl();

    public abstract Bitmap getBadge();

    public abstract Uri getBadgeUrl();

    public abstract Action[] getActions();

    public abstract int getDirection();

    public abstract String getLanguage();

    public abstract boolean shouldRenotify();

    public abstract boolean isSilent();

    public abstract boolean requiresInteraction();

    public abstract int[] getVibrationPattern();

    public abstract byte[] getData();

    public abstract void notifyShown();

    public abstract void notifyClicked();

    /**
     * This second click overload adds an int index and a reply string; the plain overload carries
     * neither.
     */
    public abstract void notifyClicked(int actionIndex, String reply);

    public abstract void notifyClosed(boolean byUser);

    public static abstract class Action {
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_BUTTON = 0;

        public abstract String getAction();

        public abstract String getTitle();

        public abstract int getType();

        public abstract String getPlaceholder();

        public abstract Bitmap getIcon();

        public abstract Uri getIconUrl();
    }
}
