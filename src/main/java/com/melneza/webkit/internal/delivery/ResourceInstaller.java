/*
 * Unpacks an XZ-compressed resource into a new, uniquely named staging directory under FileIo's
 * root directory, then passes the unpacked file to a caller-supplied extractor. Two locks guard
 * it: a ReentrantLock shared by every caller in the process, and an OS file lock on a lock file in
 * the root directory. The staging directory and a LockedFile come from
 * ResourceInstallerStagingFunction, which calls back into prepareStagingUnchecked. After staging
 * succeeds, FileMover.move runs on the staging directory and the LockedFile is closed, whether
 * extraction succeeds or fails.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.system.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;


final class ResourceInstaller {

    private static final short[] ENCODED_STRINGS = {2905, 2935, 2912, 2940, 2935, 2942, 2866, 2934, 2935, 2929, 2941, 2934, 2935, 2866, 2913, 2918, 2931, 2933, 2935, 2866, 2939, 2913, 2866, 2928, 2919, 2913, 2923, 1404, 2226, 2229, 2208, 2214, 2212, 2284, 1650, 1628, 1611, 1623, 1628, 1621, 1561, 1626, 1622, 1623, 1613, 1624, 1616, 1623, 1628, 1611, 1561, 1629, 1628, 1626, 1622, 1629, 1628, 1611, 1561, 1616, 1610, 1561, 1627, 1612, 1610, 1600, 704, 705, 711, 715, 704, 705, 650, 712, 715, 711, 719, 2571, 2574, 2282, 2278, 2279, 2301, 2280, 2272, 2279, 2284, 2299, 2215, 2291, 2272, 2297, 1193, 1166, 1171, 1173, 1158, 1158, 1161, 1155, 1161, 1157, 1166, 1172, 1216, 1171, 1168, 1153, 1155, 1157, 1216, 1158, 1167, 1170, 1216, 1163, 1157, 1170, 1166, 1157, 1164, 1216, 1155, 1167, 1166, 1172, 1153, 1161, 1166, 1157, 1170, 1216, 1157, 1176, 1168, 1153, 1166, 1171, 1161, 1167, 1166, 2099, 2066, 2068, 2072, 2067, 2066, 2135, 2075, 2072, 2068, 2076, 2135, 2068, 2072, 2073, 2051, 2070, 2078, 2073, 2052, 2135, 2070, 2135, 2075, 2078, 2073, 2076};

    private static final long SIZE_LIMIT_BYTES = 33554432;
    private static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Callback that turns the unpacked output file into the result returned by installResource;
     * any exception it throws propagates after the cleanup steps run.
     */
    interface FileExtractor {
        FileIo.DeliveryResult extract(File file) throws Exception;
    }

    private ResourceInstaller() {
    }

    static FileIo.DeliveryResult installResource(Context context, File file, FileExtractor fileExtractor) throws Exception {
        String namePrefix = StringDecoder.decodeShorts(ENCODED_STRINGS, 28, 6, 2241);
        String dirPrefix = com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 27, 1, 1362);
        FileIo.initialize();
        // tryLock does not wait, so a second install in the same process fails at once with an
        // IOException instead of blocking.
        boolean locked = LOCK.tryLock();
        // Decoded before the check so the same message can also be used when the OS file lock is
        // refused below.
        String lockFailureMessage = StringUtils.decodeShorts(ENCODED_STRINGS, 34, 32, 1593);
        if (!locked) {
            throw new IOException(lockFailureMessage);
        }
        try {
            File rootDir = FileIo.getRootDir(context);
            // A random UUID gives each attempt its own staging name, so leftovers from earlier
            // attempts cannot collide with it.
            String stagingName = namePrefix + UUID.randomUUID();
            File stagingDir = new File(rootDir, dirPrefix + stagingName);
            // The cast matches what ResourceInstallerStagingFunction.apply returns; on success the
            // staging directory exists and this call owns the LockedFile.
            LockedFile lockedFile = (LockedFile) FileIo.runWith(context, new ResourceInstallerStagingFunction(context, stagingName, stagingDir));
            try {
                File lockFile = new File(rootDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 66, 11, 676));
                // Refuse a lock file whose path resolves somewhere else
                if (!lockFile.getAbsoluteFile().equals(lockFile.getCanonicalFile())) {
                    throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 141, 27, 2167));
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 77, 2, 2681));
                FileIo.DeliveryResult result;
                try {
                    // Channel tryLock returns null instead of waiting when another process holds
                    // the lock.
                    FileLock fileLock = randomAccessFile.getChannel().tryLock();
                    try {
                        if (fileLock == null) {
                            throw new IOException(lockFailureMessage);
                        }
                        // For example, an unpacked size of 100 MiB requires at least 900 MiB
                        // usable in the root directory's file system.
                        long uncompressedSize = XzFiles.readUncompressedSize(file);
                        long usableSpace = rootDir.getUsableSpace();
                        // Require 800 MiB of free space beyond the unpacked size
                        if (usableSpace < 838860800L + uncompressedSize) {
                            throw new IOException(StringDecoderAlt.decodeShorts(ENCODED_STRINGS, 92, 49, 1248));
                        }
                        File outputFile = new File(stagingDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 79, 13, 2185));
                        XzFiles.decompressFile(file, outputFile);
                        result = fileExtractor.extract(outputFile);
                    } catch (Throwable t) {
                        if (fileLock != null) {
                            try {
                                fileLock.close();
                            } catch (Throwable suppressed) {
                                t.addSuppressed(suppressed);
                            }
                        }
                        throw t;
                    }
                    // On the success path the file lock is released before the RandomAccessFile is
                    // closed, mirroring the failure path.
                    fileLock.close();
                } catch (Throwable t) {
                    try {
                        randomAccessFile.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                    throw t;
                }
                randomAccessFile.close();
                return result;
            } finally {
                try {
                    FileMover.move(rootDir, stagingDir);
                } finally {
                    lockedFile.close();
                }
            }
        } finally {
            // The try starts only after tryLock succeeded, so this never unlocks a lock the thread
            // does not hold.
            LOCK.unlock();
        }
    }

    /**
     * Returns only with the directory created and the lock held; the caller must close the
     * LockedFile. A null from acquire becomes an IOException.
     */
    private static LockedFile prepareStaging(Context context, String name, File stagingDir, File file) throws Exception {
        NativeLoader.prepare(context, file);
        LockedFile lockedFile = LockedFile.acquire(file, name);
        if (lockedFile == null) {
            throw new IOException(StringDecoder.decodeShorts(ENCODED_STRINGS, 0, 27, 2834));
        }
        try {
            // createDirectory fails if the directory already exists or its parent is missing; the
            // lock is then released so it is not leaked.
            Files.createDirectory(stagingDir.toPath());
            return lockedFile;
        } catch (Exception e) {
            lockedFile.close();
            throw e;
        }
    }

    /**
     * Lets apply, which declares no checked exceptions, call prepareStaging; any failure
     * propagates as the original Throwable, not wrapped.
     */
    public static LockedFile prepareStagingUnchecked(Context context, String name, File stagingDir, File file) {
        try {
            return prepareStaging(context, name, stagingDir, file);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The cast to T is erased, so the exact Throwable is thrown unchanged; the RuntimeException
     * return type lets callers write throw rethrow(t), though it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
