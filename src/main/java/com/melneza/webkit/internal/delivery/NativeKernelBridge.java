/*
 * Loads a native library in the static initializer, so the first use of any member triggers the
 * load. It then declares static native calls that work on raw file descriptors. A failed load
 * surfaces as an initializer error.
 */
package com.melneza.webkit.internal.delivery;

import java.io.IOException;


/**
 * Native methods backed by the library loaded in the static initializer.
 */
final class NativeKernelBridge {
    private static final short[] ENCODED = {2878, 2852, 2869, 2841, 2852, 2857, 2857, 2866, 2869, 2866, 2868, 2855, 2870};

    static {
        System.loadLibrary(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED, 0, 13, 2886));
    }
    static native boolean isSealed(int fd);
    static native boolean isReadOnlyFile(int fd, long size);
    static native int sealedCopy(int originalFd, long name) throws IOException;
    static native void armStartupCrashMarker(int fd) throws IOException;
    static native void disarmStartupCrashMarker() throws IOException;

    static native void attach(Class<?> sandboxClass);

    static native boolean tryFileLock(int fd, boolean exclusive) throws IOException;

    /**
     * Blocks instances, since every member is static.
     */
    private NativeKernelBridge() {
    }
}
