/*
 * Routes platform Handler messages for a pending window request to the chrome client. Each message
 * goes to the static claimWindow together with the chrome client and request fixed at
 * construction, and claimWindow's boolean becomes the callback's answer.
 */
package com.melneza.webkit.internal.system;

import android.os.Handler;
import android.os.Message;


/**
 * Handler callback that sends each message to a static method of SystemWebChromeClient, together
 * with the chrome client and window request captured here.
 */
public final class SystemWebChromeClientHandler implements Handler.Callback {
    public final SystemEngineBackend.WindowRequest request;
    public final SystemEngineBackend.SystemWebChromeClient webChromeClient;

    public SystemWebChromeClientHandler(SystemEngineBackend.SystemWebChromeClient webChromeClient, SystemEngineBackend.WindowRequest request) {
        this.webChromeClient = webChromeClient;
        this.request = request;
        // Both fields are set before this loop, which only steps through string states until
        // hashOf returns the exit value.
        String state = "\u06e3\u06e5\u06e7";
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i != 1749640) {
                if (i == 1750725) {
                    return;
                }
                if (i == 1754439) {
                    state = "\u06e5\u06e4\u06e7";
                    continue;
                }
            }
            state = "\u06e2\u06e1\u06e7";
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The two locals start null and are each filled from a field by their own branch. handled
        // starts false and only the claimWindow branch changes it, so claimWindow sees whatever
        // the read branches stored before it.
        SystemEngineBackend.SystemWebChromeClient systemWebChromeClient = null;
        String state = "\u06e2\u06e1\u06e3";
        boolean handled = false;
        SystemEngineBackend.WindowRequest request = null;
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i != 1749636) {
                if (i != 1749789) {
                    if (i != 1751712) {
                        request = this.request;
                        state = "\u06e2\u06e6\u06e1";
                    } else {
                        return handled;
                    }
                } else {
                    // Under Handler.Callback, true tells the Handler the message has been dealt
                    // with, so its own handleMessage is not called.
                    handled = SystemEngineBackend.SystemWebChromeClient.claimWindow(systemWebChromeClient, request, message);
                    state = "\u06e4\u06e6\u06e2";
                }
            } else {
                systemWebChromeClient = this.webChromeClient;
                state = "\u06e4\u06e6\u06e0";
            }
        }
    }
}
