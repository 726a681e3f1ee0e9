/*
 * Takes a file lock on a named entry inside a lock directory and holds it through an open
 * ParcelFileDescriptor until close is called. Each entry point first checks the name with
 * PayloadValidator and builds the path, refusing it if the absolute and canonical forms differ. It
 * then creates the entry if needed, checks it through NativeKernelBridge and tries the lock. open
 * and acquire ask for an exclusive lock and return null when the lock is busy. tryOpen asks for a
 * shared lock and throws instead.
 */
package com.melneza.webkit.internal.delivery;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;



final class LockedFile implements AutoCloseable {

    private static final short[] stringTable = new short[]{1107, 1140, 1132, 1147, 1142, 1139, 1150, 1082, 1137, 1151, 1128, 1140, 1151, 1142, 1082, 1142, 1151, 1147, 1129, 1151, 1082, 1148, 1139, 1142, 1151, 1165, 1231, 1222, 1218, 1232, 1222, 1232, 1785, 1751, 1728, 1756, 1751, 1758, 1682, 1758, 1751, 1747, 1729, 1751, 1682, 1748, 1755, 1758, 1751, 1682, 1745, 1757, 1756, 1734, 1747, 1755, 1756, 1729, 1682, 1747, 1682, 1758, 1755, 1756, 1753, 898, 940, 955, 935, 940, 933, 1001, 933, 940, 936, 954, 940, 1001, 941, 928, 955, 940, 938, 957, 934, 955, 944, 1001, 938, 934, 935, 957, 936, 928, 935, 954, 1001, 936, 1001, 933, 928, 935, 930, 2690, 2755, 2779, 2754, 2761, 2782, 2783, 1853, 1797, 1820, 1815, 1792, 1874, 1812, 1819, 1822, 1815, 1874, 1809, 1821, 1820, 1798, 1811, 1819, 1820, 1793, 1874, 1811, 1874, 1822, 1819, 1820, 1817, 1776, 1736, 1745, 1754, 1741, 1695, 1755, 1750, 1741, 1754, 1756, 1739, 1744, 1741, 1734, 1695, 1756, 1744, 1745, 1739, 1758, 1750, 1745, 1740, 1695, 1758, 1695, 1747, 1750, 1745, 1748, 1387, 1349, 1362, 1358, 1349, 1356, 1280, 1353, 1363, 1280, 1362, 1349, 1363, 1349, 1362, 1366, 1349, 1348, 1280, 1350, 1359, 1362, 1280, 1347, 1356, 1349, 1345, 1358, 1365, 1360};
    /**
     * Owned by this instance. Closing it in close releases the lock.
     */
    final ParcelFileDescriptor fileDescriptor;

    private LockedFile(ParcelFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    static LockedFile open(File file, String name) throws IOException {
        return openNamed(file, name, true);
    }

    /**
     * Loops on hashOf(step). 1752704 locks the resolved file, 1752487 returns the result, and any
     * other value resolves the lock file. The resolve step must run before the lock step, or
     * lockFile gets null.
     */
    private static LockedFile openNamed(File file, String name, boolean exclusive) throws IOException {
        LockedFile result = null;
        String step = "\u06e4\u06e1\u06e8";
        File lockFile = null;
        while (true) {
            int next = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(step);
            if (next == 1752487) {
                return result;
            }
            if (next == 1752704) {
                result = lockFile(lockFile, exclusive);
                step = "\u06e5\u06e0\u06e2";
            } else {
                lockFile = resolveLockFile(file, name);
                step = "\u06e5\u06e7\u06e2";
            }
        }
    }

    private static LockedFile lockFile(File file, boolean exclusive) throws IOException {
        // A missing entry is first created holding one byte, so a read-only descriptor can be
        // opened on it.
        if (!file.exists()) {
            FileIo.writeBytes(file, new byte[]{1});
        }
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            // The open descriptor must pass this native check, or the method throws IOException.
            boolean readOnly = NativeKernelBridge.isReadOnlyFile(descriptor.getFd(), 1L);
            if (!readOnly) {
                throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 0, 25, 1050));
            }
            boolean locked = NativeKernelBridge.tryFileLock(descriptor.getFd(), exclusive);
            // A busy lock closes the descriptor and returns null rather than throwing.
            if (!locked) {
                descriptor.close();
                return null;
            }
            return new LockedFile(descriptor);
        } catch (IOException | RuntimeException | LinkageError exception) {
            descriptor.close();
            throw rethrow(exception);
        }
    }

    /**
     * Returns the entry path without locking it. Throws IOException if the directory or the entry
     * resolves to a different canonical path, for example through a symbolic link or "..".
     */
    static File resolveLockFile(File file, String name) throws IOException {
        PayloadValidator.validate(name);
        File lockDir = new File(file, com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 25, 7, 1187));
        if (!lockDir.getAbsoluteFile().equals(lockDir.getCanonicalFile())) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 65, 38, 969));
        }
        // Runs after the directory check, so nothing is created under a path that failed it.
        Files.createDirectories(lockDir.toPath());
        File lockFileEntry = new File(lockDir, name);
        if (!lockFileEntry.getAbsoluteFile().equals(lockFileEntry.getCanonicalFile())) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 32, 33, 1714));
        }
        return lockFileEntry;
    }

    /**
     * Repeats the path checks of resolveLockFile with its own decoded names and then locks the
     * entry exclusively at once. It returns null if another holder has the lock.
     */
    static LockedFile acquire(File file, String name) throws IOException {
        PayloadValidator.validate(name);
        File lockDir = new File(file, com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 103, 7, 2732));
        if (!lockDir.getAbsoluteFile().equals(lockDir.getCanonicalFile())) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 136, 31, 1727));
        }
        Files.createDirectories(lockDir.toPath());
        File lockFileEntry = new File(lockDir, name);
        if (!lockFileEntry.getAbsoluteFile().equals(lockFileEntry.getCanonicalFile())) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 110, 26, 1906));
        }
        return lockFile(lockFileEntry, true);
    }

    static LockedFile tryOpen(File file, String name) throws IOException {
        LockedFile result = openNamed(file, name, false);
        // 1616 ^ 1633 is 49, which selects the null test first.
        int state = 1616;
        while (true) {
            int gateState = state ^ 1633;
            if (gateState != 14) {
                if (gateState != 49) {
                    if (gateState == 204) {
                        return result;
                    }
                    if (gateState == 239) {
                        throw rethrow(new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 167, 30, 1312)));
                    }
                } else if (result != null) {
                    state = 1709;
                    continue;
                }
            }
            // Reached when result is null: 1678 ^ 1633 is 239, so the next pass throws
            // IOException.
            state = 1678;
        }
    }

    @Override
    public void close() throws IOException {
        this.fileDescriptor.close();
    }

    /**
     * Casts to an unchecked type variable, which lets a checked exception be thrown without
     * declaring it. Callers write throw rethrow(...) so the compiler sees the statement end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
