/*
 * Takes an existing directory under the app's data directory out of place by renaming it to a
 * sibling staging directory and passing that to FileMover.move, with files in a caller-given
 * source directory recording how far the work got. deliver supplies a FileIo-backed store and the
 * stale-process check to installFiles. installFiles validates source and the existing tree, picks
 * staging or target as the current copy and may take an exclusive file lock inside it. It then
 * hands off to installFilesAt for the source write, the atomic rename, the move and the cleanup.
 * Paths are checked against symbolic links, and names and messages come from encodedTable through
 * decode calls.
 */
package com.melneza.webkit.internal.delivery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.webkit.WebView;

import com.melneza.webkit.EngineType;
import com.melneza.webkit.XbsRuntime;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.system.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;



final class ComponentDelivery {
    /**
     * Supplies every name, message, pattern and reference string used in this class. Each decode
     * call selects a slice by offset and length and applies its own key, so resizing or reordering
     * slices means updating the offsets of every caller after them.
     */
    private static final short[] encodedTable = {707, 724, 706, 709, 734, 707, 724, 668, 722, 733, 724, 720, 735, 708, 705, 2806, 2796, 2813, 2723, 2812, 2795, 2813, 2810, 2785, 2812, 2795, 2723, 2794, 2791, 2813, 2797, 2799, 2812, 2794, 2723, 2808, 2751, 2692, 629, 612, 612, 587, 620, 630, 615, 2921, 2910, 2888, 2895, 2900, 2889, 2910, 2843, 2904, 2903, 2910, 2906, 2901, 2894, 2891, 2843, 2891, 2906, 2895, 2899, 2843, 2904, 2900, 2901, 2895, 2906, 2898, 2901, 2888, 2843, 2906, 2843, 2903, 2898, 2901, 2896, 2786, 2734, 2733, 2727, 1652, 1588, 1599, 1581, 1249, 1270, 1248, 1255, 1276, 1249, 1270, 1214, 1264, 1279, 1270, 1266, 1277, 1254, 1251, 579, 627, 622, 630, 626, 612, 627, 545, 613, 608, 629, 608, 545, 616, 626, 545, 616, 623, 545, 628, 626, 612, 1641, 1656, 1656, 1623, 1648, 1642, 1659, 1574, 1658, 1645, 1659, 1660, 1639, 1658, 1645, 1573, 1644, 1633, 1659, 1643, 1641, 1658, 1644, 3126, 3105, 3127, 3120, 3115, 3126, 3105, 3177, 3111, 3112, 3105, 3109, 3114, 3121, 3124, 1610, 1629, 1611, 1612, 1623, 1610, 1629, 1557, 1627, 1620, 1629, 1625, 1622, 1613, 1608, 1558, 1626, 1625, 1619, 874, 806, 805, 815, 1728, 1664, 1675, 1689, 2565, 2594, 2618, 2605, 2592, 2597, 2600, 2668, 2622, 2601, 2623, 2616, 2595, 2622, 2601, 2668, 2607, 2592, 2601, 2605, 2594, 2617, 2620, 2668, 2622, 2601, 2607, 2595, 2622, 2600, 1922, 1941, 1923, 1924, 1951, 1922, 1941, 2013, 1939, 1948, 1941, 1937, 1950, 1925, 1920, 2014, 1950, 1941, 1927, 1571, 1540, 1545, 1541, 1543, 1562, 1542, 1551, 1566, 1551, 1610, 1560, 1551, 1561, 1566, 1541, 1560, 1551, 1610, 1545, 1542, 1551, 1547, 1540, 1567, 1562, 1610, 1560, 1551, 1545, 1541, 1560, 1550, 1686, 1722, 1717, 1726, 1712, 1698, 1720, 1698, 1700, 1783, 1701, 1714, 1700, 1699, 1720, 1701, 1714, 1715, 1783, 1715, 1718, 1699, 1718, 1783, 1715, 1726, 1701, 1714, 1716, 1699, 1720, 1701, 1726, 1714, 1700, 839, 861, 844, 946, 928, 935, 947, 940, 928, 946, 922, 929, 932, 945, 932, 1003, 937, 938, 934, 942, 460, 457, 569, 526, 536, 543, 516, 537, 526, 527, 587, 521, 537, 516, 540, 536, 526, 537, 587, 527, 514, 537, 526, 520, 543, 516, 537, 530, 587, 515, 522, 536, 587, 517, 516, 587, 541, 526, 537, 514, 525, 514, 522, 521, 519, 526, 587, 527, 522, 543, 522, 587, 519, 516, 520, 512, 1847, 1808, 1800, 1823, 1810, 1815, 1818, 1886, 1804, 1819, 1805, 1802, 1809, 1804, 1819, 1818, 1886, 1820, 1804, 1809, 1801, 1805, 1819, 1804, 1886, 1818, 1815, 1804, 1819, 1821, 1802, 1809, 1804, 1799, 3198, 3183, 3186, 3198, 3199, 3192, 3183, 3193, 2400, 2395, 2375, 2384, 2390, 2394, 2386, 2395, 2396, 2383, 2384, 2385, 2325, 2391, 2375, 2394, 2370, 2374, 2384, 2375, 2325, 2375, 2384, 2374, 2396, 2385, 2368, 2384, 2325, 2370, 2396, 2369, 2397, 2394, 2368, 2369, 2325, 2388, 2325, 2385, 2388, 2369, 2388, 2325, 2393, 2394, 2390, 2398, 2865, 2835, 2844, 2844, 2845, 2822, 2898, 2843, 2844, 2817, 2818, 2839, 2833, 2822, 2898, 2816, 2839, 2817, 2822, 2845, 2816, 2839, 2838, 2898, 2832, 2816, 2845, 2821, 2817, 2839, 2816, 2898, 2838, 2835, 2822, 2835, 1490, 1477, 1491, 1492, 1487, 1490, 1477, 1421, 1475, 1484, 1477, 1473, 1486, 1493, 1488, 2519, 2528, 2550, 2545, 2538, 2551, 2528, 2469, 2534, 2537, 2528, 2532, 2539, 2544, 2549, 2469, 2529, 2528, 2550, 2545, 2540, 2539, 2532, 2545, 2540, 2538, 2539, 2469, 2528, 2557, 2540, 2550, 2545, 2550, 1806, 1804, 1819, 1798, 1817, 1798, 1819, 1814, 2003, 2281, 2246, 2247, 2268, 2240, 2253, 2266, 2184, 2249, 2264, 2264, 2184, 2264, 2266, 2247, 2251, 2253, 2267, 2267, 2184, 2245, 2249, 2257, 2184, 2269, 2267, 2253, 2184, 2250, 2266, 2247, 2271, 2267, 2253, 2266, 2184, 2252, 2249, 2268, 2249, 1395, 1324, 1326, 1331, 1343, 540, 574, 561, 561, 560, 555, 639, 566, 561, 556, 559, 570, 572, 555, 639, 559, 557, 560, 572, 570, 556, 556, 639, 560, 552, 561, 570, 557, 556, 567, 566, 559, 413, 502, 491, 511, 411, 493, 3034, 3061, 3060, 3055, 3059, 3070, 3049, 3003, 3048, 3066, 3062, 3070, 2998, 3022, 3026, 3039, 3003, 3051, 3049, 3060, 3064, 3070, 3048, 3048, 3003, 3058, 3048, 3003, 3048, 3055, 3058, 3063, 3063, 3003, 3051, 3049, 3070, 3048, 3070, 3061, 3055, 631, 597, 602, 602, 603, 576, 532, 593, 583, 576, 597, 598, 600, 605, 583, 604, 532, 597, 598, 583, 593, 602, 599, 593, 532, 603, 594, 532, 603, 576, 604, 593, 582, 532, 597, 580, 580, 532, 580, 582, 603, 599, 593, 583, 583, 593, 583, 1644, 1602, 1621, 1609, 1602, 1611, 1543, 1615, 1606, 1620, 1543, 1602, 1631, 1602, 1604, 1618, 1619, 1602, 1603, 1543, 1614, 1609, 1543, 1619, 1615, 1614, 1620, 1543, 1623, 1621, 1608, 1604, 1602, 1620, 1620, 2241, 2246, 2269, 2240, 2263, 2204, 2270, 2269, 2257, 2265, 2695, 2704, 2694, 2689, 2714, 2695, 2704, 2776, 2710, 2713, 2704, 2708, 2715, 2688, 2693, 2386, 2373, 2387, 2388, 2383, 2386, 2373, 2317, 2371, 2380, 2373, 2369, 2382, 2389, 2384, 2318, 2370, 2369, 2379, 2603, 2620, 2602, 2605, 2614, 2603, 2620, 2676, 2618, 2613, 2620, 2616, 2615, 2604, 2601, 2679, 2615, 2620, 2606, 1703, 1667, 1689, 1689, 1667, 1668, 1677, 1738, 1670, 1667, 1676, 1679, 1673, 1683, 1673, 1670, 1679, 1738, 1693, 1667, 1694, 1666, 1738, 1679, 1682, 1667, 1689, 1694, 1667, 1668, 1677, 1738, 1665, 1679, 1688, 1668, 1679, 1670, 1738, 1689, 1694, 1675, 1694, 1679, 1744, 1738, 1399, 1365, 1370, 1370, 1371, 1344, 1300, 1373, 1370, 1351, 1348, 1361, 1367, 1344, 1300, 1375, 1361, 1350, 1370, 1361, 1368, 1300, 1351, 1344, 1371, 1350, 1361, 1977, 1934, 1944, 1951, 1924, 1945, 1934, 1935, 1995, 1935, 1930, 1951, 1930, 1995, 1928, 1924, 1925, 1951, 1930, 1922, 1925, 1944, 1995, 1930, 1995, 1927, 1922, 1925, 1920, 1995, 1924, 1945, 1995, 1944, 1947, 1934, 1928, 1922, 1930, 1927, 1995, 1933, 1922, 1927, 1934, 3158, 3169, 3191, 3184, 3179, 3190, 3169, 3168, 3108, 3168, 3173, 3184, 3173, 3108, 3181, 3191, 3108, 3178, 3179, 3184, 3108, 3173, 3108, 3168, 3181, 3190, 3169, 3175, 3184, 3179, 3190, 3197};

    /**
     * Hook that installFiles and installFilesAt run before they change anything. Throwing from run
     * aborts the install, which is how deliver plugs in cleanStaleProcessDirs.
     */
    interface Callback {
        void run() throws Exception;
    }

    /**
     * File access used for source reads and writes and for some deletions. deliver backs it with
     * FileIo, while installFiles, installFilesAt and removeTempFiles route through it the
     * operations that touch source and target's parent.
     */
    interface FileStore {
        void write(File file, byte[] bytes) throws Exception;

        byte[] read(File file) throws Exception;

        void delete(File file) throws Exception;
    }

    /**
     * Decoded once at class load from the first 15 entries of encodedTable.
     */
    static final String NAME = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 0, 15, 689);
    /**
     * Bytes that installFilesAt writes into source and that installFiles expects to read back from
     * the marker. A marker holding anything else makes installFiles throw.
     */
    static final byte[] expectedHash;

    static {
        // US-ASCII encodes each decoded char as one byte, so expectedHash has one byte per entry
        // of its 23-entry slice.
        Charset charset = StandardCharsets.US_ASCII;
        expectedHash = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 15, 23, 2702).getBytes(charset);
    }

    private ComponentDelivery() {
    }

    /**
     * Resolves the target inside the canonical data directory and runs installFiles with
     * cleanStaleProcessDirs as the callback, so the install stops whenever another live process of
     * this app is found.
     */
    static void deliver(Context context, File file) throws Exception {
        FileStore fileStore = new FileStore() {
            @Override
            public void write(File file, byte[] bytes) throws Exception {
                FileIo.write(file, bytes);
            }

            @Override
            public byte[] read(File file) throws Exception {
                return FileIo.read(file, 64);
            }

            @Override
            public void delete(File file) throws Exception {
                FileIo.deleteFile(file);
            }
        };
        // The canonical form is taken first, so ensureNotSymlink, which compares absolute and
        // canonical paths, does not reject target just because the data directory path itself
        // passes through a link.
        File dataDir = context.getDataDir().getCanonicalFile();
        File targetDir = new File(dataDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 38, 7, 532));
        installFiles(targetDir, file, () -> cleanStaleProcessDirs(context), fileStore);
    }

    // Rejects symbolic links and paths whose absolute and canonical forms differ.
    private static void ensureNotSymlink(File file) throws IOException {
        boolean symbolicLink = Files.isSymbolicLink(file.toPath());
        // getCanonicalFile resolves links in parent components too, so a path such as a/link/b
        // fails even when b is a plain file. A file that does not exist passes as long as its
        // parents resolve to themselves.
        if (symbolicLink || !file.getAbsoluteFile().equals(file.getCanonicalFile())) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 45, 36, 2875));
        }
    }

    /**
     * Deletes the base-named file in the directory and its two suffixed variants, ignoring any
     * that are absent, then passes the directory itself to the store's delete. It runs once source
     * is complete and nothing is left to move.
     */
    private static void removeTempFiles(File file, FileStore fileStore) throws Exception {
        short[] sArr = encodedTable;
        String decode = com.melneza.webkit.internal.chromium.StringDecoder.decode(sArr, 81, 4, 2764);
        String decode2 = PackedStringDecoder.decode(sArr, 85, 4, 1626);
        // The empty suffix makes the first pass delete the base name itself.
        String[] suffixes = {"", decode, decode2};
        for (String suffix : suffixes) {
            Files.deleteIfExists(new File(file, new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 89, 15, 1171)).append(suffix).toString()).toPath());
        }
        fileStore.delete(file);
    }

    /**
     * Decides, from source and from what exists on disk, which step to resume. complete means
     * either of two files exists in source, and the marker must then hold expectedHash. Example:
     * source complete, staging present and target absent give current = staging and staged = true,
     * and the lock file may then be missing without error.
     */
    static void installFiles(File target, File source, Callback callback, FileStore fileStore) throws Exception {
        short[] sArr = encodedTable;
        String lockError = com.melneza.webkit.internal.chromium.StringDecoder.decode(sArr, 104, 22, 513);
        // staging is a sibling of target, so the later atomic rename stays inside one directory.
        File staging = new File(target.getParentFile(), StringDecoder.decodeShorts(sArr, 126, 23, 1544));
        String markerName = com.melneza.webkit.internal.chromium.StringDecoder.decode(sArr, 149, 15, 3140);
        File marker = new File(source, markerName);
        // source may hold only a fixed set of names. Any other entry, or a source that cannot be
        // listed, aborts before anything is read.
        verifyChildNames(source);
        // existsNoFollow counts a dangling link as present; the loop just below then rejects links
        // under the marker name and its suffixed variants.
        boolean complete = existsNoFollow(marker)
                || existsNoFollow(new File(source, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 164, 19, 1592)));

        String[] suffixes = {"", com.melneza.webkit.internal.chromium.StringDecoder.decode(sArr, 183, 4, 836), PackedStringDecoder.decode(sArr, 187, 4, 1774)};
        for (String suffix : suffixes) {
            ensureNotSymlink(new File(source, new StringBuilder(markerName).append(suffix).toString()));
        }

        // A complete source must carry exactly expectedHash in its marker. Any difference,
        // including a shorter file, stops the install.
        if (complete && !Arrays.equals(expectedHash, fileStore.read(marker))) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 191, 30, 2636));
        }
        // An incomplete source must not already hold this file.
        if (!complete && existsNoFollow(new File(source, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 221, 19, 2032)))) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 240, 33, 1642));
        }

        ensureNotSymlink(target);
        ensureNotSymlink(staging);
        // A leftover staging directory is accepted only when source is complete and target no
        // longer exists.
        if (existsNoFollow(staging) && (!complete || existsNoFollow(target))) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 273, 35, 1751));
        }

        // An existing staging directory takes precedence over the target.
        File current = existsNoFollow(staging) ? staging : target;
        // Given the check above, staged is true exactly when a staging directory exists.
        boolean staged = complete && current.equals(staging);
        // With nothing on disk to move, a complete source only needs its temporary files removed,
        // and an incomplete one is left as it is.
        if (!existsNoFollow(current)) {
            if (complete) {
                removeTempFiles(source, fileStore);
            }
            return;
        }

        // Only validates current's tree, throwing on links or special files. Nothing is removed,
        // so the listing below still sees every entry.
        deleteRecursively(current);
        String[] names = current.list();
        if (names == null) {
            throw new IOException(StringUtils.decodeShorts(encodedTable, 474, 36, 2930));
        }
        // An empty current with an incomplete source needs no work. An empty current with a
        // complete source carries on.
        if (!complete && names.length == 0) {
            return;
        }

        // Runs before any lock or source file is touched, so a live process of the app stops the
        // install while everything is still in place.
        callback.run();
        File lockDir = new File(current, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 308, 3, 831));
        // Without a lock directory, current may hold only one expected name unless it is the
        // staging copy. An empty names array passes the loop.
        if (!existsNoFollow(lockDir)) {
            if (!staged) {
                for (String name : names) {
                    if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 418, 8, 3082).equals(name)) {
                        throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 426, 48, 2357));
                    }
                }
            }
            installFilesAt(target, staging, source, complete, callback, fileStore);
            return;
        }
        // Something under the lock name that is not a directory is rejected.
        if (!lockDir.isDirectory()) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 384, 34, 1918));
        }

        File lockFile = new File(lockDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 311, 17, 965));
        ensureNotSymlink(lockFile);
        // A staging copy may lack the lock file. true is passed because staged already implies a
        // complete source.
        if (!existsNoFollow(lockFile) && staged) {
            installFilesAt(target, staging, source, true, callback, fileStore);
            return;
        }
        if (!existsNoFollow(lockFile) || !lockFile.isFile()) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 330, 54, 619));
        }

        // Another process holding the lock means the files are in use.
        try (RandomAccessFile lockAccess = new RandomAccessFile(lockFile, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 328, 2, 446))) {
            FileLock lock;
            try {
                lock = lockAccess.getChannel().tryLock();
            } catch (OverlappingFileLockException e) {
                throw new IOException(lockError, e);
            }
            if (lock == null) {
                throw new IOException(lockError);
            }
            // The lock is released when installFilesAt returns or throws, before the file itself
            // is closed.
            try (FileLock heldLock = lock) {
                installFilesAt(target, staging, source, complete, callback, fileStore);
            }
        }
    }

    /**
     * Does the work while any lock installFiles took is held, repeating the callback and the
     * source name check first. The order is fixed: write to source, rename target to staging,
     * validate staging, hand it to FileMover.move with target's parent, and only then remove
     * source's temporary files.
     */
    private static void installFilesAt(File target, File staging, File source, boolean complete, Callback callback, FileStore fileStore) throws Exception {
        callback.run();
        verifyChildNames(source);
        if (!complete) {
            // Written before target is renamed, so the file is already present if the run stops
            // after the rename.
            fileStore.write(new File(source, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 510, 15, 1440)), expectedHash);
        }
        if (existsNoFollow(target)) {
            // Refuses to rename onto an existing staging directory.
            if (existsNoFollow(staging)) {
                throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 525, 34, 2437));
            }
            deleteRecursively(target);
            // ATOMIC_MOVE makes the rename all or nothing and throws
            // AtomicMoveNotSupportedException instead of falling back to copy and delete. It works
            // here because staging and target share a parent.
            Files.move(target.toPath(), staging.toPath(), StandardCopyOption.ATOMIC_MOVE);
            fileStore.delete(target.getParentFile());
        }
        // Validates staging again, whether it was just renamed or left by an earlier run, before
        // FileMover.move receives it.
        deleteRecursively(staging);
        FileMover.move(target.getParentFile(), staging);
        fileStore.delete(target.getParentFile());
        // Source's temporary files go last, after the move has returned.
        removeTempFiles(source, fileStore);
    }

    /**
     * Throws unless the current process is the only live, non-WebView process of this app, and no
     * other matching entry owned by this uid is found under the listed directory. Example: a
     * second process under another uid named with the package plus the separator passes the
     * relatedness test, then fails the pid check and throws.
     */
    static void cleanStaleProcessDirs(Context context) throws Exception {
        if (DynamicEngineFactory.isEnabled()) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 739, 35, 1575));
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 559, 8, 1903));
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        // A missing ActivityManager and a null process list both end here.
        if (processes == null) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 692, 47, 564));
        }

        String webViewPackage = null;
        // The WebView provider package is looked up only when the runtime uses the system engine.
        // Otherwise null is passed to isWebViewProcess.
        if (XbsRuntime.isInitialized() && XbsRuntime.getEngineInfo().getEngineType() == EngineType.SYSTEM) {
            PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
            if (currentWebViewPackage != null) {
                webViewPackage = currentWebViewPackage.packageName;
            }
        }

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (WebViewProcesses.isWebViewProcess(info.processName, info.uid, Process.myUid(), webViewPackage)) {
                continue;
            }
            // Processes under this uid are always considered. Under another uid, only those named
            // after the app, prefixed by the package plus the one-char separator, or listing the
            // package in pkgList are considered.
            if (info.uid != Process.myUid()) {
                boolean related = info.processName.equals(context.getPackageName())
                        || info.processName.startsWith(context.getPackageName() + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 567, 1, 2025))
                        || (info.pkgList != null && Arrays.asList(info.pkgList).contains(context.getPackageName()));
                if (!related) {
                    continue;
                }
            }
            // Any considered process other than this one aborts the install.
            if (info.pid != Process.myPid()) {
                throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 568, 40, 2216));
            }
        }

        // Second pass over a directory listing. An entry that matches the pattern, is owned by
        // this uid and is not named after this pid aborts the install.
        File[] files = new File(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 608, 5, 1372)).listFiles();
        String listError = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 613, 32, 607);
        if (files == null) {
            throw new IOException(listError);
        }
        for (File file : files) {
            if (!file.getName().matches(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 645, 6, 454))) {
                continue;
            }
            // Integer.toString(myPid) skips exactly the entry named after this process.
            if (file.getName().equals(Integer.toString(Process.myPid()))) {
                continue;
            }
            try {
                // Os.stat follows links, so the owner checked is that of the resolved entry.
                if (Os.stat(file.getPath()).st_uid == Process.myUid()) {
                    throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 651, 41, 2971));
                }
            } catch (ErrnoException e) {
                // Entries that vanished or cannot be read are skipped.
                if (e.errno != OsConstants.ENOENT && e.errno != OsConstants.EACCES) {
                    throw new IOException(listError, e);
                }
            }
        }
    }

    /**
     * NOFOLLOW_LINKS makes a link count as present even when it points nowhere, so callers see
     * dangling links and can reject them through ensureNotSymlink or deleteRecursively.
     */
    private static boolean existsNoFollow(File file) {
        Path path = file.toPath();
        LinkOption[] linkOptionArr = new LinkOption[1];
        linkOptionArr[0] = LinkOption.NOFOLLOW_LINKS;
        return Files.exists(path, linkOptionArr);
    }

    /**
     * Accepts only four decoded names as children. An empty directory passes, and a null listing,
     * meaning not a directory or an I/O error, throws.
     */
    static void verifyChildNames(File file) throws IOException {
        String[] list = file.list();
        if (list == null) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 883, 27, 1332));
        }
        for (String name : list) {
            if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 774, 10, 2226).equals(name)
                    && !com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 784, 15, 2805).equals(name)
                    && !com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 799, 19, 2336).equals(name)
                    && !com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 818, 19, 2649).equals(name)) {
                // The message ends with the rejected entry's name.
                throw new IOException(new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 837, 46, 1770)).append(name).toString());
            }
        }
    }

    // Checks that the tree holds only plain directories and regular files, without symbolic links.
    static void deleteRecursively(File file) throws IOException {
        // Checked before the existence test, so a link, even a dangling one, is rejected instead
        // of being treated as absent.
        ensureNotSymlink(file);
        if (!existsNoFollow(file)) {
            return;
        }
        // An existing non-directory at this path is rejected.
        if (!file.isDirectory()) {
            throw new IOException(StringUtils.decodeShorts(encodedTable, 955, 32, 3076));
        }
        // Files.walk does not follow links by default and includes the starting directory, so each
        // entry is visited once. The try closes the stream to release its directory handles.
        try (Stream<Path> walk = Files.walk(file.toPath())) {
            for (Path path : (Iterable<Path>) walk::iterator) {
                if (Files.isSymbolicLink(path)) {
                    throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 910, 45, 2027));
                }
                LinkOption[] linkOptionArr = new LinkOption[1];
                // The assignment expression yields NOFOLLOW_LINKS, so the array and the single
                // option carry the same value.
                LinkOption linkOption = linkOptionArr[0] = LinkOption.NOFOLLOW_LINKS;
                if (Files.isDirectory(path, linkOptionArr)) {
                    continue;
                }
                if (Files.isRegularFile(path, linkOption)) {
                    continue;
                }
                // Anything else, such as a socket, pipe or device node, fails with the same
                // message as a link.
                throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 910, 45, 2027));
            }
        }
    }
}
