/*
 * Checks DeviceIdStore: the id and legacy id it hands out are kept on disk, so any store opened on
 * the same two folders returns the same values. A damaged id file makes getId throw rather than
 * create a new id.
 */
package com.melneza.webkit.internal.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdStoreTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    // Robolectric cannot fsync a directory, so plain file I/O stands in for the atomic writer.
    private static final DeviceIdStore.FileStore PLAIN = new DeviceIdStore.FileStore() {
        @Override
        public void write(File file, byte[] data) throws Exception {
            Files.write(file.toPath(), data);
        }

        @Override
        public byte[] read(File file, int maxBytes) throws Exception {
            // maxBytes is ignored; the whole file is returned.
            return Files.readAllBytes(file.toPath());
        }
    };

    private DeviceIdStore store() throws Exception {
        // Both folders hang off one canonical root, so each store built in a test opens the same
        // files.
        File root = folder.getRoot().getCanonicalFile();
        return new DeviceIdStore(new File(root, "nobackup/ids"), new File(root, "files/ids"), PLAIN);
    }

    @Test
    public void idsPersistAcrossStores() throws Exception {
        DeviceIdStore first = store();
        String legacyId = first.getLegacyId();
        String id = first.getId();
        // Round-tripping through UUID.fromString must give back the same string, so the id is a
        // UUID in its canonical text form.
        assertEquals(id, UUID.fromString(id).toString());
        assertNotEquals(id, legacyId);
        assertEquals(id, store().getId());
        assertEquals(legacyId, store().getLegacyId());
    }

    @Test
    public void corruptIdFileFailsInsteadOfMintingANewId() throws Exception {
        String id = store().getId();
        int corrupted = 0;
        // Only files under nobackup/ids are searched, and any file holding the id is overwritten
        // with an empty JSON object.
        for (File file : new File(folder.getRoot(), "nobackup/ids").listFiles()) {
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(id)) {
                Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
                corrupted++;
            }
        }
        // At least one file must have held the id, or the corrupt case would not be exercised.
        assertTrue(corrupted > 0);
        assertThrows(Exception.class, () -> store().getId());
    }
}
