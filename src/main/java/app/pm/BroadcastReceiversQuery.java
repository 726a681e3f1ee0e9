package app.pm;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public abstract class BroadcastReceiversQuery {
    /**
     * Direct pass-through using the ResolveInfoFlags overload of the query.
     */
    public static List queryBroadcastReceivers(PackageManager manager, Intent intent, PackageManager.ResolveInfoFlags flags) {
        return manager.queryBroadcastReceivers(intent, flags);
    }
}
