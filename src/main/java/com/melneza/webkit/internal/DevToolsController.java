/*
 * Keeps two host-side switches, view details and the debug server, in line with a requested
 * setting. Each consumer is called only when its desired value differs from the last one sent. The
 * cached Boolean fields start null, so the first apply call always invokes both consumers.
 */
package com.melneza.webkit.internal;

import java.util.function.Consumer;


public final class DevToolsController {
    private final boolean hostDebuggable;
    private final Consumer<Boolean> setViewDetails;
    private final Consumer<Boolean> setServerEnabled;

    private Boolean viewDetails;
    private Boolean serverEnabled;

    public DevToolsController(boolean hostDebuggable,
            Consumer<Boolean> setViewDetails,
            Consumer<Boolean> setServerEnabled) {
        this.hostDebuggable = hostDebuggable;
        this.setViewDetails = setViewDetails;
        this.setServerEnabled = setServerEnabled;
        String state = "\u06e7\u06e6\u06e3";
        while (true) {
            int hash = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (hash != 1749728) {
                if (hash != 1754596) {
                    state = "\u06e8\u06e4\u06df";
                    continue;
                }
                return;
            }
            state = "\u06e6\u06e6\u06e3";
        }
    }

    /**
     * Example: on a debuggable host, TRUE turns both on and FALSE turns both off; on a host that
     * is not debuggable, both are set off whatever is passed.
     */
    public void apply(Boolean wantServer) {
        // Only a debuggable host may enable anything; null counts as enabling the server.
        boolean shouldServer = hostDebuggable && !Boolean.FALSE.equals(wantServer);
        boolean shouldView = shouldServer && Boolean.TRUE.equals(wantServer);

        boolean skipViewUpdate = Boolean.valueOf(shouldView).equals(viewDetails);
        if (!skipViewUpdate) {
            setViewDetails.accept(shouldView);
            // The cache is updated only after the call, so a consumer that throws leaves it
            // unchanged and the next apply tries again.
            viewDetails = shouldView;
        }

        boolean skipServerUpdate = Boolean.valueOf(shouldServer).equals(serverEnabled);
        if (!skipServerUpdate) {
            setServerEnabled.accept(shouldServer);
            serverEnabled = shouldServer;
        }
    }
}
