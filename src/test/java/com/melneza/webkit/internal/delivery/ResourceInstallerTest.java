package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZOutputStream;

import nativebridge.NativeBridgeStandIn;

/** A delivered .xz of a zip, unpacked in a locked staging folder and checked before it is used. */
@RunWith(RobolectricTestRunner.class)
public class ResourceInstallerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void nativeBridge() throws IOException {
        NativeBridgeStandIn.install();
    }

    private static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("content of " + name).getBytes(StandardCharsets.US_ASCII));
            }
        }
        return bytes.toByteArray();
    }

    private File xz(byte[] payload) throws IOException {
        File file = File.createTempFile("payload", ".xz", context.getCacheDir());
        try (OutputStream out = new XZOutputStream(Files.newOutputStream(file.toPath()), new LZMA2Options(), XZ.CHECK_CRC64)) {
            out.write(payload);
        }
        return file;
    }

    private FileIo.DeliveryResult install(File payload, File destination) throws Exception {
        return ResourceInstaller2.installResource2(context, payload, new ZipExtractor(destination));
    }

    /** Only the root's lock folders, lock file and trash are left: no staging folder. */
    private void assertNoStagingLeft() throws IOException {
        File[] left = FileIo.getRootDir(context).listFiles(File::isDirectory);
        assertEquals(Arrays.toString(left), 2, left.length);
    }

    @Test
    public void aDeliveredPayloadIsUnpackedVerifiedAndItsStagingRetired() throws Exception {
        File destination = new File(context.getFilesDir(), "kernel");
        FileIo.DeliveryResult result = install(xz(zip("a", "b", "lib/c", "d", "e", "f", "g")), destination);

        assertEquals(destination, result.file);
        assertArrayEquals("content of lib/c".getBytes(StandardCharsets.US_ASCII),
                Files.readAllBytes(new File(destination, "lib/c").toPath()));
        assertNoStagingLeft();
    }

    @Test
    public void aTruncatedXzAndAZipWithAnEscapingEntryAreRefused() throws Exception {
        File destination = new File(context.getFilesDir(), "kernel");
        byte[] whole = Files.readAllBytes(xz(zip("a", "b", "c", "d", "e", "f")).toPath());
        File truncated = xz(new byte[0]);
        Files.write(truncated.toPath(), Arrays.copyOf(whole, whole.length - 8));
        assertThrows(IOException.class, () -> install(truncated, destination));

        assertThrows(IOException.class, () -> install(xz(zip("a", "b", "c", "d", "e", "../f")), destination));
        assertThrows("too few entries", IOException.class, () -> install(xz(zip("a", "b", "c")), destination));
        assertFalse(destination.exists());
        assertNoStagingLeft();
    }
}
