package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.internal.analytics.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The delivery's files: its root folder, and the small files it writes in it. */
final class FileIo {
    static final String ROOT = "xbs_delivery";

    /** A step run on the delivery's root folder. */
    interface FileFunction {
        Object apply(File file);
    }

    /** What a delivered payload became once it was unpacked and checked. */
    static final class DeliveryResult {
        final File file;

        DeliveryResult(File file) {
            this.file = file;
        }
    }

    private FileIo() {
    }

    /** Loads the native bridge the delivery's file locks go through. */
    static void initialize() throws ClassNotFoundException {
        Class.forName(NativeKernelBridge.class.getName(), true, FileIo.class.getClassLoader());
    }

    static File getRootDir(Context context) throws IOException {
        File root = new File(context.getNoBackupFilesDir(), ROOT);
        Files.createDirectories(root.toPath());
        return root;
    }

    static Object runWith(Context context, FileFunction function) throws IOException {
        return function.apply(getRootDir(context));
    }

    static void writeBytes(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
    }

    static void write(File file, byte[] bytes) throws IOException {
        FileUtils.writeAtomically(file, bytes);
    }

    static byte[] read(File file, int maxBytes) throws IOException {
        return FileUtils.readBytesUpTo(file, maxBytes);
    }

    /** Deletes a file or an empty folder; a folder that still holds entries is left as it is. */
    static void deleteFile(File file) throws IOException {
        String[] entries = file.list();
        if (entries == null || entries.length == 0) {
            Files.deleteIfExists(file.toPath());
        }
    }
}
