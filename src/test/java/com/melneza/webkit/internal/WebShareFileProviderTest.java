/*
 * Checks WebShareFileProvider end to end: a file placed in the provider's own folder gets a
 * content URI from getUriForFile. Through the content resolver that URI can be read, queried for
 * name and size, and typed. Files outside the folder get no URI, and the provider refuses to open
 * for writing. The setup method creates the folder, the file and the provider registration that
 * both tests share.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebShareFileProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private File shared;
    private Uri uri;

    /**
     * The provider's entry is made here, as the library's README says: its folder and authority
     * are the values the provider itself computes.
     */
    @Before
    public void shareAFile() throws Exception {
        // root is private, so it is called by reflection to put the file in the exact folder the
        // provider serves.
        Method root = WebShareFileProvider.class.getDeclaredMethod("root", android.content.Context.class);
        root.setAccessible(true);
        File folder = (File) root.invoke(null, app);
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // The name has a space, so the display name must survive the URI's encoding.
        shared = new File(folder, "note one.txt");
        try (FileWriter writer = new FileWriter(shared, StandardCharsets.UTF_8)) {
            writer.write("hello");
        }
        uri = WebShareFileProvider.getUriForFile(app, shared);
        ProviderInfo info = new ProviderInfo();
        // The authority is taken from the URI that getUriForFile built, so the registered provider
        // receives requests for it.
        info.authority = uri.getAuthority();
        info.exported = false;
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(WebShareFileProvider.class).create(info);
    }

    @Test
    public void opensQueriesAndTypesASharedFile() throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("note one.txt", cursor.getString(0));
            // Column 0 is the display name and column 1 the size; "hello" is 5 bytes in UTF-8.
            assertEquals(5, cursor.getLong(1));
        }
        // text/plain follows from the .txt name.
        assertEquals("text/plain", resolver.getType(uri));
    }

    @Test
    public void refusesAFileOutsideItsFolderAndAWriteMode() {
        File outside = new File(app.getCacheDir(), "outside.txt");
        // The cache directory lies outside the provider's folder, so getUriForFile refuses it.
        assertThrows(SecurityException.class, () -> WebShareFileProvider.getUriForFile(app, outside));
        // Asking for an output stream opens the URI for writing, which the provider rejects.
        assertThrows(SecurityException.class, () -> resolver.openOutputStream(uri));
    }
}
