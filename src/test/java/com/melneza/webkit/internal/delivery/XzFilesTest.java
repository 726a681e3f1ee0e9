/*
 * Builds a zip holding one 14,000-byte entry, wraps it in an xz stream with a CRC64 check, and
 * appends optional trailer bytes to make test files. One test decompresses such a file and
 * compares the output with the zip byte for byte; the output, being a zip, must not be taken for
 * xz. The other test expects an IOException in four cases: an xz inside an xz, four bytes after
 * the stream, a size limit one byte below the real output, and an output file that already exists.
 * In the first three the output file must be gone afterwards.
 */
package com.melneza.webkit.internal.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XzFilesTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lib/kernel.so"));
            // 2000 copies of the 7-byte "kernel " give a 14,000-byte entry, so the limit test
            // below works on that size.
            zip.write("kernel ".repeat(2000).getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    private File xz(String name, byte[] content, byte[] trailer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XZOutputStream out = new XZOutputStream(bytes, new LZMA2Options(), XZ.CHECK_CRC64)) {
            out.write(content);
        }
        // Written after the xz stream is closed, so any trailer lies outside the stream.
        bytes.write(trailer);
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    @Test
    public void decompressesAZippedKernel() throws IOException {
        byte[] zip = zip();
        File output = new File(folder.getRoot(), "kernel.zip");
        XzFiles.decompressFile(xz("kernel.xz", zip, new byte[0]), output);
        assertArrayEquals(zip, Files.readAllBytes(output.toPath()));
        assertFalse(XzFiles.isXzFile(output));
    }

    @Test
    public void rejectsUnsafeArchivesAndRemovesTheOutput() throws IOException {
        byte[] zip = zip();
        File output = new File(folder.getRoot(), "out.zip");
        File nested = xz("nested.xz", Files.readAllBytes(xz("inner.xz", zip, new byte[0]).toPath()), new byte[0]);
        assertThrows(IOException.class, () -> XzFiles.decompressFile(nested, output));
        assertFalse(output.exists());
        // Four zero bytes after the stream, a length the xz format accepts as stream padding, must
        // still be refused.
        File padded = xz("padded.xz", zip, new byte[4]);
        assertThrows(IOException.class, () -> XzFiles.decompressFile(padded, output));
        assertFalse(output.exists());
        File plain = xz("plain.xz", zip, new byte[0]);
        // A limit of zip.length - 1 is exactly one byte short of the real output, so only the
        // limit can cause this refusal.
        assertThrows(IOException.class, () -> XzFiles.decompressFileLimited(plain, output, zip.length - 1, XzFiles.TIMEOUT_NANOS));
        assertTrue(XzFiles.isXzFile(plain));
        // Here the output already exists before the call; the refusal must leave that file in
        // place, unlike the earlier refusals, which left no output.
        Files.write(output.toPath(), new byte[] {1});
        assertThrows(IOException.class, () -> XzFiles.decompressFile(plain, output));
        assertTrue(output.exists());
    }
}
