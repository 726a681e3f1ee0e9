/*
 * Keeps a random UUID-based identifier in small JSON files and hands it out only while holding an
 * in-process monitor and an exclusive file lock, so threads and processes never race to create two
 * ids. getId reads or creates the id in the no-backup directory, but refuses to create one when
 * other files show earlier state. getLegacyId reads the copy in the files directory, seeding it
 * from the no-backup copy or a fresh UUID. All I/O goes through the FileStore, and every write is
 * read back and compared before it counts.
 */
package com.melneza.webkit.internal.analytics;

import android.content.Context;

import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.chromium.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

public final class DeviceIdStore {
    /**
     * Each call site reads a consecutive slice given as offset and length, from 0 and 14, then 14
     * and 15, up to 335 and 32, with each slice starting where the previous one ended. Inserting
     * or removing entries shifts every later slice.
     */
    private static final short[] encodedStrings = {1670, 1692, 1677, 1747, 1677, 1674, 1695, 1674, 1687, 1677, 1674, 1687, 1693, 1677, 2184, 2191, 2202, 2191, 2194, 2184, 2191, 2194, 2200, 2184, 2261, 2199, 2196, 2200, 2192, 3255, 3250, 2275, 2291, 2296, 2293, 2301, 2289, 2246, 2293, 2274, 2275, 2297, 2303, 2302, 528, 635, 614, 626, 554, 614, 557, 534, 560, 627, 566, 614, 528, 635, 614, 626, 554, 614, 557, 534, 560, 639, 566, 614, 639, 528, 635, 614, 626, 554, 614, 557, 534, 560, 632, 566, 614, 528, 627, 626, 554, 553, 534, 528, 635, 614, 626, 554, 614, 557, 534, 560, 632, 566, 614, 528, 635, 614, 626, 554, 614, 557, 534, 560, 634, 633, 566, 549, 546, 567, 546, 575, 549, 546, 575, 565, 549, 553, 575, 568, 544, 567, 570, 575, 562, 553, 547, 547, 575, 562, 815, 808, 829, 808, 821, 815, 808, 821, 831, 815, 803, 821, 824, 825, 818, 808, 821, 808, 805, 803, 815, 831, 820, 825, 817, 829, 2323, 2324, 2305, 2324, 2313, 2323, 2324, 2313, 2307, 2323, 2335, 2313, 2308, 2309, 2318, 2324, 2313, 2324, 2329, 2335, 2322, 2309, 2305, 2308, 2306, 2305, 2307, 2315, 957, 941, 934, 939, 931, 943, 920, 939, 956, 957, 935, 929, 928, 2168, 2175, 2146, 2149, 2160, 2175, 2162, 2164, 2111, 2171, 2146, 2174, 2175, 2519, 2512, 2501, 2512, 2509, 2519, 2512, 2509, 2503, 2519, 2541, 2506, 2519, 2512, 2501, 2506, 2503, 2497, 2541, 2496, 1006, 1012, 997, 955, 1015, 1016, 1015, 1018, 1007, 994, 1023, 1013, 997, 953, 1011, 992, 1011, 1016, 994, 997, 952, 1010, 1012, 1499, 1500, 1481, 1500, 1473, 1499, 1500, 1473, 1483, 1499, 1495, 1473, 1478, 1499, 1500, 1481, 1478, 1483, 1485, 1495, 1473, 1484, 1485, 1478, 1500, 1473, 1500, 1489, 1495, 1477, 1473, 1499, 1499, 1473, 1478, 1487, 1862, 1857, 1876, 1857, 1872, 1819, 1887, 1862, 1882, 1883, 2233, 2228, 2229, 2238, 2212, 2233, 2212, 2217, 2302, 2234, 2211, 2239, 2238, 2092, 2090, 2108, 2091, 2064, 2109, 1621, 1618, 1615, 1608, 1629, 1618, 1631, 1625, 1554, 1622, 1615, 1619, 1618, 962, 965, 976, 965, 984, 962, 965, 984, 978, 962, 974, 964, 962, 980, 963, 974, 984, 981, 980, 991, 965, 984, 965, 968, 974, 988, 984, 962, 962, 984, 991, 982};

    /**
     * Shared by every instance in the process. FileLock guards against other processes, but a
     * second overlapping lock attempt from the same JVM throws OverlappingFileLockException, so
     * threads must first be serialized on this monitor.
     */
    public final static Object LOCK = new Object();

    private final File noBackupDir;
    private final File filesDir;
    private final FileStore fileStore;

    /**
     * Used by the Context constructor; write goes through writeAtomically and read is capped at
     * maxBytes.
     */
    private static final FileStore defaultFileStore = new FileStore() {
        @Override
        public void write(File file, byte[] data) throws Exception {
            FileUtils.writeAtomically(file, data);
        }

        @Override
        public byte[] read(File file, int maxBytes) throws Exception {
            return FileUtils.readBytesUpTo(file, maxBytes);
        }
    };

    /**
     * Both directories are the canonical paths of the app's no-backup and files directories, each
     * joined with the result of the same call and arguments.
     */
    public DeviceIdStore(Context context) throws Exception {
        this(new File(context.getNoBackupFilesDir().getCanonicalFile(), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 14, 1790)), new File(context.getFilesDir().getCanonicalFile(), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 14, 1790)), defaultFileStore);
    }

    /**
     * Only noBackupDir is created here because runLocked opens its lock file there; filesDir is
     * created later, just before migrateAndLoadId writes into it.
     */
    public DeviceIdStore(File noBackupDir, File filesDir, FileStore fileStore) throws Exception {
        this.noBackupDir = noBackupDir;
        this.filesDir = filesDir;
        this.fileStore = fileStore;
        FileUtils.ensureDirectory(this.noBackupDir);
    }

    // Runs the action while holding both the in-process lock and an exclusive file lock.
    private String runLocked(LockedAction action) throws Exception {
        // The monitor is taken before the file lock. Try-with-resources releases the lock and
        // closes the file even when the action throws.
        synchronized (LOCK) {
            try (RandomAccessFile file = new RandomAccessFile(new File(this.noBackupDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 14, 15, 2299)), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 29, 2, 3269));
                 FileLock lock = file.getChannel().lock()) {
                return action.run();
            }
        }
    }

    /**
     * Accepts only JSON whose version field is exactly 1 and whose value under key matches the
     * pattern. A missing field makes JSONObject throw, so bad content always ends in an exception,
     * never a null or empty id.
     */
    private static String parseId(byte[] bytes, String key) throws Exception {
        JSONObject object = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        int version = object.getInt(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 31, 13, 2192));
        if (version != 1) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 134, 26, 892));
        }
        String id = object.getString(key);
        boolean matches = id.matches(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 44, 67, 587));
        if (!matches) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 111, 23, 630));
        }
        return id;
    }

    // Writes the data and reads it back to verify it was stored intact.
    private void writeChecked(File file, byte[] data) throws Exception {
        this.fileStore.write(file, data);
        // The read-back uses the same 4096-byte cap as the later id reads, so a write only
        // succeeds if it can be read back whole under that cap.
        boolean equals = Arrays.equals(data, this.fileStore.read(file, 4096));
        if (!equals) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 160, 28, 2368));
        }
    }

    private static byte[] buildPayload(String key, String value) throws Exception {
        JSONObject object = new JSONObject();
        // Produces a two-field object: version 1 and the key mapped to the value. A 36-character
        // UUID keeps it far below the 4096-byte read cap.
        JSONObject payload = object.put(StringUtils.decodeShorts(encodedStrings, 188, 13, 974), 1).put(key, value);
        String json = payload.toString();
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private String loadOrCreateId() throws Exception {
        File idFile = new File(this.noBackupDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 201, 13, 2065));
        boolean idFileExists = FileUtils.existsOrVariantExists(idFile);
        String idKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 214, 20, 2468);
        // An existing id is returned as stored and never regenerated; if parseId fails, the
        // exception propagates instead of a new id being written.
        if (idFileExists) {
            return parseId(this.fileStore.read(idFile, 4096), idKey);
        }

        // The mere presence of this entry beside noBackupDir aborts with the same error used
        // below, so no new id is created.
        boolean siblingExists = new File(this.noBackupDir.getParentFile(), StringDecoder.decode(encodedStrings, 234, 23, 918)).exists();
        String errorMessage = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 257, 36, 1416);
        if (siblingExists) {
            throw new IOException(errorMessage);
        }

        // An existing store that already holds the key means the id file went missing.
        File storeFile = new File(this.noBackupDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 293, 10, 1845));
        if (FileUtils.existsOrVariantExists(storeFile)) {
            // The store file gets a larger cap, 5242880 = 5 × 1024 × 1024 bytes. Only whether
            // idKey is present matters, not its value.
            boolean hasKey = new JSONObject(new String(this.fileStore.read(storeFile, 5242880), StandardCharsets.UTF_8)).has(idKey);
            if (hasKey) {
                throw new IOException(errorMessage);
            }
        }

        // Reached only when no id file, no sibling entry and no store entry holding idKey was
        // found.
        String newId = UUID.randomUUID().toString();
        this.writeChecked(idFile, buildPayload(idKey, newId));
        return newId;
    }

    private String migrateAndLoadId() throws Exception {
        File legacyDir = this.filesDir;
        String fileName = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 303, 13, 2256);
        File legacyFile = new File(legacyDir, fileName);
        File noBackupFile = new File(this.noBackupDir, fileName);
        boolean legacyExists = FileUtils.existsOrVariantExists(legacyFile);
        String idKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 316, 6, 2137);
        // The files-directory copy wins whenever it is present.
        if (legacyExists) {
            return parseId(this.fileStore.read(legacyFile, 4096), idKey);
        }

        // If there is no no-backup copy but the other entry exists, this throws rather than
        // creating a fresh id.
        if (!FileUtils.existsOrVariantExists(noBackupFile)
                && FileUtils.existsOrVariantExists(new File(this.noBackupDir, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 322, 13, 1596)))) {
            throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 335, 32, 913));
        }

        // Copy the no-backup copy into the files dir, or create a fresh id there.
        byte[] data;
        if (FileUtils.existsOrVariantExists(noBackupFile)) {
            data = this.fileStore.read(noBackupFile, 4096);
        } else {
            data = buildPayload(idKey, UUID.randomUUID().toString());
        }
        // Both the copied bytes and freshly built bytes pass parseId before anything is written,
        // so an invalid no-backup copy is never copied. A fresh id goes only to filesDir, not
        // noBackupDir.
        String id = parseId(data, idKey);
        FileUtils.ensureDirectory(this.filesDir);
        this.writeChecked(legacyFile, data);
        return id;
    }

    public String getId() throws Exception {
        // getId and getLegacyId share the same monitor and lock file, so they never run at the
        // same time.
        return this.runLocked(this::loadOrCreateId);
    }

    public String getLegacyId() throws Exception {
        return this.runLocked(this::migrateAndLoadId);
    }

    interface LockedAction {
        String run() throws Exception;
    }

    /**
     * Can be swapped through the second constructor. writeChecked requires read to return exactly
     * the bytes that write stored, or every write fails its check.
     */
    public interface FileStore {
        void write(File file, byte[] data) throws Exception;

        byte[] read(File file, int maxBytes) throws Exception;
    }
}
