package com.melneza.webkit.internal.delivery;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Readies the native side of the delivery: the bridge library and the folder it locks in. */
final class NativeLoader {
    private NativeLoader() {
    }

    static void prepare(Context context, File folder) throws IOException, ClassNotFoundException {
        Class.forName(NativeKernelBridge.class.getName(), true, NativeLoader.class.getClassLoader());
        Files.createDirectories(folder.toPath());
    }
}
