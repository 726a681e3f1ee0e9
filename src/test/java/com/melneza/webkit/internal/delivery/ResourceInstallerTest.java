package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import collector.AnalyticsCollector;

import nativebridge.NativeBridgeStandIn;

/** A delivered .xz of a zip, unpacked in a locked staging folder and checked before it is used. */
@RunWith(RobolectricTestRunner.class)
public class ResourceInstallerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void nativeBridge() throws IOException {
        NativeBridgeStandIn.install();
    }

    /** The .xz of a zip of the named files, each holding "content of" its name. */
    private File xz(String... names) throws IOException {
        // LinkedHashMap keeps the names in argument order, so the zip entries follow that order.
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String name : names) {
            files.put(name, ("content of " + name).getBytes(StandardCharsets.US_ASCII));
        }
        // Each call makes a fresh temp file in the cache dir, so several payloads can exist at
        // once.
        File file = File.createTempFile("payload", ".xz", context.getCacheDir());
        Files.write(file.toPath(), AnalyticsCollector.payload(files));
        return file;
    }

    private FileIo.DeliveryResult install(File payload, File destination) throws Exception {
        return ResourceInstaller.installResource(context, payload, new ZipExtractor(destination));
    }

    /** Only the root's lock folders, lock file and trash are left: no staging folder. */
    private void assertNoStagingLeft() throws IOException {
        // Counts only directories under the root, and exactly two must remain. A leftover staging
        // folder raises the count, and the message then lists every folder found.
        File[] left = FileIo.getRootDir(context).listFiles(File::isDirectory);
        assertEquals(Arrays.toString(left), 2, left.length);
    }

    @Test
    public void aDeliveredPayloadIsUnpackedVerifiedAndItsStagingRetired() throws Exception {
        File destination = new File(context.getFilesDir(), "kernel");
        // Seven entries, one of them nested under lib/, so the check below also proves subfolders
        // are created.
        FileIo.DeliveryResult result = install(xz("a", "b", "lib/c", "d", "e", "f", "g"), destination);

        assertEquals(destination, result.file);
        assertArrayEquals("content of lib/c".getBytes(StandardCharsets.US_ASCII),
                Files.readAllBytes(new File(destination, "lib/c").toPath()));
        assertNoStagingLeft();
    }

    @Test
    public void aTruncatedXzAndAZipWithAnEscapingEntryAreRefused() throws Exception {
        File destination = new File(context.getFilesDir(), "kernel");
        File truncated = xz("a", "b", "c", "d", "e", "f");
        byte[] whole = Files.readAllBytes(truncated.toPath());
        // Drops the last 8 bytes, which lie inside the xz stream's 12-byte footer, so the stream
        // cannot be completed.
        Files.write(truncated.toPath(), Arrays.copyOf(whole, whole.length - 8));
        assertThrows(IOException.class, () -> install(truncated, destination));

        // Six entries, one named ../f, which would resolve outside the destination folder.
        assertThrows(IOException.class, () -> install(xz("a", "b", "c", "d", "e", "../f"), destination));
        assertThrows("too few entries", IOException.class, () -> install(xz("a", "b", "c"), destination));
        // Checked after all three refusals, so none of them may have created the destination.
        assertFalse(destination.exists());
        assertNoStagingLeft();
    }
}
