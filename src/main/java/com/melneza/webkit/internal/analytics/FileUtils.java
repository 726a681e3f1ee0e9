/*
 * Static filesystem helpers for creating directories, replacing a file's bytes atomically, reading
 * files under a size limit, reading streams fully, and testing whether a path or either of two
 * suffixed forms exists. writeAtomically calls readBytesUpTo to read back what it wrote, with the
 * written length as the limit. ensureDirectory and writeAtomically first compare the absolute and
 * canonical forms of the path, so a symlink or a "." or ".." segment makes them throw before
 * touching the disk.
 */
package com.melneza.webkit.internal.analytics;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.AtomicFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;



/**
 * Small filesystem helpers.
 */
public final class FileUtils {
    /**
     * Only read through StringDecoder.decode; the decoded slices serve as exception messages and
     * as the two path suffixes in existsOrVariantExists.
     */
    private static final short[] encodedStrings = new short[]{
            (short) 2359, (short) 2357, (short) 2350, (short) 2353, (short) 2342,
            (short) 2355, (short) 2338, (short) 2360, (short) 2339, (short) 2350,
            (short) 2357, (short) 2338, (short) 2340, (short) 2355, (short) 2344,
            (short) 2357, (short) 2366, (short) 2360, (short) 2340, (short) 2357,
            (short) 2338, (short) 2342, (short) 2355, (short) 2338, (short) 871,
            (short) 869, (short) 894, (short) 865, (short) 886, (short) 867,
            (short) 882, (short) 872, (short) 883, (short) 894, (short) 869,
            (short) 882, (short) 884, (short) 867, (short) 888, (short) 869,
            (short) 878, (short) 872, (short) 891, (short) 894, (short) 889,
            (short) 892, (short) 2123, (short) 2121, (short) 2130, (short) 2125,
            (short) 2138, (short) 2127, (short) 2142, (short) 2116, (short) 2143,
            (short) 2130, (short) 2121, (short) 2142, (short) 2136, (short) 2127,
            (short) 2132, (short) 2121, (short) 2114, (short) 2116, (short) 2120,
            (short) 2114, (short) 2133, (short) 2136, (short) 1004, (short) 1006,
            (short) 1013, (short) 1002, (short) 1021, (short) 1000, (short) 1017,
            (short) 995, (short) 1018, (short) 1013, (short) 1008, (short) 1017,
            (short) 995, (short) 1006, (short) 1017, (short) 1021, (short) 1016,
            (short) 1022, (short) 1021, (short) 1023, (short) 1015, (short) 2631,
            (short) 2629, (short) 2654, (short) 2625, (short) 2646, (short) 2627,
            (short) 2642, (short) 2632, (short) 2641, (short) 2654, (short) 2651,
            (short) 2642, (short) 2632, (short) 2651, (short) 2654, (short) 2649,
            (short) 2652, (short) 1819, (short) 1817, (short) 1794, (short) 1821,
            (short) 1802, (short) 1823, (short) 1806, (short) 1812, (short) 1805,
            (short) 1794, (short) 1799, (short) 1806, (short) 1812, (short) 1799,
            (short) 1794, (short) 1798, (short) 1794, (short) 1823, (short) 2297,
            (short) 2229, (short) 2230, (short) 2236, (short) 695, (short) 759,
            (short) 764, (short) 750};

    /**
     * Blocks instantiation, since every member is static.
     */
    private FileUtils() {
    }

    /**
     * Creates a directory if it is missing; rejects paths that are not canonical.
     */
    public static void ensureDirectory(File directory) throws IOException {
        File absolute = directory.getAbsoluteFile();
        File canonical = directory.getCanonicalFile();
        // For example, "/data/a/../b" stays unchanged as an absolute path but becomes "/data/b"
        // when canonical, so it is rejected. A relative name with no links passes, because both
        // forms resolve against the working directory.
        if (!absolute.equals(canonical)) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 24, 22, 823));
        }
        if (directory.isDirectory()) {
            return;
        }
        // mkdirs returns false if the directory already exists, for instance when another thread
        // created it after the check above, so isDirectory is tested again before failing.
        if (directory.mkdirs() || directory.isDirectory()) {
            return;
        }
        // Reached when the path is an existing non-directory or creation failed.
        throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 24, 2407));
    }

    /**
     * Writes bytes using atomic replace, verifies the written content and syncs the parent directory.
     */
    public static void writeAtomically(File file, byte[] value) throws IOException {
        File absolute = file.getAbsoluteFile();
        File canonical = file.getCanonicalFile();
        if (!absolute.equals(canonical)) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 89, 17, 2583));
        }
        AtomicFile atomicFile = new AtomicFile(file);
        // Bytes go to AtomicFile's side file; the target is replaced only by finishWrite, and
        // failWrite discards the partial write.
        FileOutputStream output = atomicFile.startWrite();
        try {
            output.write(value);
            // Forces the data to storage before finishWrite, so the replaced file never points at
            // unsynced content.
            output.getFD().sync();
            atomicFile.finishWrite(output);
        } catch (IOException exception) {
            atomicFile.failWrite(output);
            throw exception;
        } catch (RuntimeException exception) {
            atomicFile.failWrite(output);
            throw exception;
        }
        // Reading back at most value.length bytes means a file longer than expected makes
        // readBytesUpTo throw rather than compare. An empty value gives limit 0 and passes when
        // the file is empty.
        if (!Arrays.equals(value, readBytesUpTo(file, value.length))) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 68, 21, 956));
        }
        try {
            // Syncing the parent directory makes the directory entry written by finishWrite
            // durable, not just the file data.
            FileDescriptor directory = Os.open(file.getParent(), OsConstants.O_RDONLY, 0);
            try {
                Os.fsync(directory);
            } finally {
                Os.close(directory);
            }
        } catch (ErrnoException exception) {
            // ErrnoException from the Os calls is wrapped, keeping the method's IOException-only
            // contract with the cause attached.
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 46, 22, 2075), exception);
        }
    }

    /**
     * Reads a file while enforcing an upper bound before retaining bytes in memory.
     */
    public static byte[] readBytesUpTo(File file, int byteLimit) throws IOException {
        try (InputStream input = new AtomicFile(file).openRead()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (true) {
                int count = input.read(buffer);
                if (count == -1) {
                    return output.toByteArray();
                }
                // The long cast keeps the sum from overflowing int. With limit 10000, a first read
                // of 8192 passes, and a second read of 2000 gives 10192 and throws. A total
                // exactly equal to the limit is allowed.
                if ((long) output.size() + count > byteLimit) {
                    throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 106, 18, 1867));
                }
                output.write(buffer, 0, count);
            }
        }
    }

    /** Reads a stream to its end. */
    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, count);
        }
        return output.toByteArray();
    }

    /**
     * Checks whether the file or either of its suffixed variants exists.
     */
    public static boolean existsOrVariantExists(File file) {
        // True if any of the three paths exists; later checks run only when the earlier ones fail.
        return file.exists()
                || new File(file + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 124, 4, 2263)).exists()
                || new File(file + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 128, 4, 665)).exists();
    }
}
