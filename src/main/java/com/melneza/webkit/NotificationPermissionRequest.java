/*
 * Declares an abstract request exposing an origin Uri, resolved through grant() or deny().
 */
package com.melneza.webkit;

import android.net.Uri;

public abstract class NotificationPermissionRequest {
    public abstract Uri getOrigin();

    public abstract void grant();

    public abstract void deny();
}
