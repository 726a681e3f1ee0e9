/*
 * Carries the context, name and staging directory that ResourceInstaller passes to FileIo.runWith,
 * and in apply forwards them with the given file to ResourceInstaller.prepareStagingUnchecked,
 * returning the LockedFile. The constructor and apply each step through a loop that maps a state
 * string to a code with StringDecoder.hashOf.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import java.io.File;


public final class ResourceInstallerStagingFunction implements FileIo.FileFunction {
    /**
     * Public and final, set once in the constructor and read only in apply.
     */
    public final Context context;
    public final File stagingDir;
    public final String name;

    /**
     * Argument order is context, name, staging directory.
     */
    public ResourceInstallerStagingFunction(Context context, String name, File stagingDir) {
        this.context = context;
        this.name = name;
        this.stagingDir = stagingDir;
        // State loop driven by the dispatcher's codes
        String state = "\u06e3\u06e2\u06e0";
        // The fields are already set, so the loop changes no object state; it ends only when the
        // code is 1750625.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 56323) {
                if (code == 1750625) {
                    return;
                }
                if (code == 1753485) {
                    state = "\u06e0\u06e3";
                    continue;
                }
            }
            state = "\u06e8\u06e0\u06e2";
        }
    }

    @Override
    public final Object apply(File file) {
        // Each local is filled only by its own case.
        LockedFile lockedFile = null;
        String name = null;
        File stagingDir = null;
        String state = "\u06e8\u06e4\u06e0";
        Context context = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1751748:
                    return lockedFile;
                case 1754630:
                    // Any Throwable from staging, checked or not, leaves apply unchanged.
                    lockedFile = ResourceInstaller.prepareStagingUnchecked(context, name, stagingDir, file);
                    state = "\u06e4\u06e7\u06e7";
                    continue;
                case 1755492:
                    context = this.context;
                    state = "\u06e8\u06e6\u06e2";
                    continue;
                case 1755556:
                    name = this.name;
                    state = "\u06e6\u06e8\u06e0";
                    continue;
                // Any code not listed above copies the staging directory.
                default:
                    stagingDir = this.stagingDir;
                    state = "\u06e7\u06e7\u06e6";
                    continue;
            }
        }
    }
}
