package com.melneza.webkit;

import android.net.Uri;

/**
 * A page's request for protected resources (camera, microphone, ...). The client must answer it
 * with grant or deny.
 */
public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
