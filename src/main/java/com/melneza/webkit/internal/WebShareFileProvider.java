/*
 * Serves files from one fixed subdirectory of the app's cache directory to other apps through
 * content URIs, read-only. getUriForFile turns a file into a URI built from the package-derived
 * authority, a fixed first path segment and the encoded path relative to the share root, and
 * resolve turns such a URI back into a file. Both directions canonicalize and pass through root()
 * and requireContained, so a path can only name something strictly inside the share root.
 * attachInfo checks the manifest declaration and records the authority that resolve compares
 * against, so openFile, query and getType all depend on it having run first. Insert, update and
 * delete always throw.
 */
package com.melneza.webkit.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;


/**
 * Read-only provider for files kept in a directory under the app's cache directory.
 */
public final class WebShareFileProvider extends ContentProvider {

    // Encoded string data, decoded by offset, length and key.
    private static final short[] STRING_DATA = {1057, 1075, 1076, 1033, 1061, 1086, 1079, 1060, 1075, 2276, 2226, 2216, 2233,
            2276, 2233, 2210, 2219, 2232, 2223, 1517, 1505, 1504, 1530, 1515, 1504, 1530, 1024, 1042, 1045, 1064, 1028,
            1055, 1046, 1029, 1042, 2726, 983, 1013, 1018, 1018, 1019, 992, 948, 998, 1009, 999, 1019, 1016, 994, 1009,
            948, 999, 1020, 1013, 998, 1009, 948, 1010, 1021, 1016, 1009, 1669, 1726, 1719, 1700, 1715, 1782, 1712,
            1727, 1722, 1715, 1701, 1782, 1719, 1700, 1715, 1782, 1700, 1715, 1719, 1714, 1787, 1721, 1720, 1722, 1711,
            1058, 1037, 1032, 1025, 1092, 1037, 1047, 1092, 1035, 1041, 1040, 1047, 1037, 1024, 1025, 1092, 1040, 1036,
            1025, 1092, 1047, 1036, 1029, 1046, 1025, 1092, 1031, 1029, 1031, 1036, 1025, 1253, 1257, 1256, 1266, 1251,
            1256, 1266, 1729, 1689, 1675, 1676, 1713, 1693, 1670, 1679, 1692, 1675, 1729, 1587, 1569, 1574, 1563, 1591,
            1580, 1573, 1590, 1569, 463, 493, 482, 482, 483, 504, 428, 510, 489, 511, 483, 480, 506, 489, 428, 511, 484,
            493, 510, 489, 428, 473, 478, 453, 1426, 1461, 1453, 1466, 1463, 1458, 1471, 1531, 1448, 1459, 1466, 1449,
            1470, 1531, 1422, 1417, 1426, 1998, 2012, 2011, 2022, 1994, 2001, 2008, 1995, 2012, 1906, 1865, 1856, 1875,
            1860, 1793, 1858, 1856, 1858, 1865, 1860, 1793, 1875, 1870, 1870, 1877, 1793, 1868, 1876, 1874, 1877, 1793,
            1871, 1870, 1877, 1793, 1859, 1860, 1793, 1875, 1860, 1861, 1864, 1875, 1860, 1858, 1877, 1860, 1861, 2151,
            2112, 2136, 2127, 2114, 2119, 2122, 2062, 2166, 2156, 2173, 2062, 2141, 2118, 2127, 2140, 2123, 2062, 2142,
            2140, 2113, 2136, 2119, 2122, 2123, 2140, 2062, 2122, 2123, 2125, 2114, 2127, 2140, 2127, 2138, 2119, 2113,
            2112, 1093, 1108, 1108, 1096, 1101, 1095, 1093, 1104, 1101, 1099, 1098, 1035, 1099, 1095, 1104, 1089, 1104,
            1033, 1111, 1104, 1110, 1089, 1093, 1097, 900, 1718, 1677, 1668, 1687, 1664, 1733, 1667, 1676, 1673, 1664,
            1686, 1733, 1668, 1687, 1664, 1733, 1687, 1664, 1668, 1665, 1736, 1674, 1675, 1673, 1692, 1911, 1883, 1857,
            1874, 1869, 1827, 1816, 1813, 1807, 1804, 1808, 1821, 1797, 1827, 1810, 1821, 1809, 1817};

    private static final String ROOT = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 0, 9, 1110);

    /**
     * Set only in attachInfo; it stays null until then, and resolve dereferences it.
     */
    private String authority;

    @Override
    public boolean onCreate() {
        // No setup is needed here; the authority is already stored, because super.attachInfo is
        // called after it is recorded and runs onCreate.
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The declaration must not be exported, must grant URI permissions, and must use exactly
        // the package-derived authority; any mismatch throws the same SecurityException before the
        // provider is attached.
        boolean exported = info.exported;
        if (exported) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 233, 38, 2094));
        }
        boolean grantUriPermissions = info.grantUriPermissions;
        if (!grantUriPermissions) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 233, 38, 2094));
        }
        boolean authorityMatches = authority(context).equals(info.authority);
        if (!authorityMatches) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 233, 38, 2094));
        }
        // Recorded before super.attachInfo so the field is set by the time the framework calls
        // onCreate.
        this.authority = info.authority;
        super.attachInfo(context, info);
    }

    /**
     * Returns the share URI for a file under the share root.
     *
     * @throws SecurityException        if {@code file} does not resolve under
     *                                  the share root
     * @throws IllegalArgumentException if a path cannot be canonicalized
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            File root = root(context);
            File canonical = file.getCanonicalFile();
            // Runs before the substring below; it guarantees the path starts with the root plus a
            // separator, so the index is in range.
            requireContained(root, canonical);
            // Skips the root and its separator: with root /c/share and file /c/share/a/b.txt the
            // result is a/b.txt.
            String relative = canonical.getPath().substring(root.getPath().length() + 1);
            return new Uri.Builder()
                    .scheme(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 19, 7, 1422))
                    .authority(authority(context))
                    .appendPath(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 26, 9, 1143))
                    .appendEncodedPath(Uri.encode(relative, com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 35, 1, 2697)))
                    .build();
        } catch (IOException e) {
            // Canonicalization failures surface as IllegalArgumentException rather than the
            // checked IOException, with the cause kept.
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 36, 25, 916), e);
        }
    }

    /**
     * Resolves a share URI back to its canonical file under the share root.
     *
     * @throws SecurityException if the URI's scheme, authority, query, fragment
     *                           or path is not accepted, or the file escapes the share root
     */
    private File resolve(Uri uri) {
        // Every check must pass: the exact scheme, this provider's authority, and no query or
        // fragment; anything else is rejected before any file access.
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 117, 7, 1158).equals(uri.getScheme())
                || !authority.equals(uri.getAuthority())
                || uri.getQuery() != null
                || uri.getFragment() != null) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 168, 17, 1499));
        }
        String encodedPath = uri.getEncodedPath();
        // The path must begin with the expected prefix; a null path is rejected instead of failing
        // later.
        if (encodedPath == null
                || !uri.getEncodedPath().startsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 124, 11, 1774))) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 168, 17, 1499));
        }
        try {
            File root = root(getContext());
            // The offset is the decoded segment's length plus two, which is eleven when the
            // decoded text keeps its given length, the same count as the prefix tested above;
            // Uri.decode then undoes the escaping applied in getUriForFile.
            String relative = Uri.decode(uri.getEncodedPath()
                    .substring(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 135, 9, 1604).length() + 2));
            // Canonicalization resolves "..", "." and symbolic links, so a relative path such as
            // ../other resolves outside the root and is caught by the next check.
            File target = new File(root, relative).getCanonicalFile();
            requireContained(root, target);
            return target;
        } catch (IOException e) {
            throw new IllegalArgumentException(HexStringDecoder.decodeShorts(STRING_DATA, 144, 24, 396), e);
        }
    }

    /**
     * Builds the provider authority from the app's package name.
     */
    private static String authority(Context context) {
        // The result is the package name followed by a fixed decoded suffix; attachInfo requires
        // the declared authority to equal it.
        return new StringBuilder()
                .append(context.getPackageName())
                .append(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 9, 10, 2250))
                .toString();
    }

    /**
     * Resolves the share directory under the cache dir, canonicalized, and checks
     * that it is a direct child of the cache dir with the expected name.
     *
     * @throws IOException if a path cannot be canonicalized
     */
    private static File root(Context context) throws IOException {
        // The cache directory is canonicalized first so the parent comparison below compares like
        // with like.
        File canonicalRoot = context.getCacheDir().getCanonicalFile();
        String name = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 185, 9, 1977);
        File root = new File(canonicalRoot, name).getCanonicalFile();
        // If the share directory is a symbolic link pointing elsewhere, its canonical parent or
        // name changes and this check fails; the directory itself need not exist.
        if (canonicalRoot.equals(root.getParentFile()) && name.equals(root.getName())) {
            return root;
        }
        throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 194, 39, 1825));
    }

    /**
     * Rejects canonical files that do not live strictly under {@code root}.
     *
     * @throws SecurityException if {@code file} escapes {@code root}
     */
    private static void requireContained(File root, File file) {
        // Appending the separator stops sibling names from matching: with root /c/share,
        // /c/share2/x fails. The root itself also fails, so only strictly nested paths pass.
        boolean contained = file.getPath().startsWith(root.getPath() + File.separator);
        if (contained) {
            return;
        }
        throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 86, 31, 1124));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the single exact mode string is accepted; any other mode, null included, throws
        // before the URI is resolved.
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 295, 1, 1014).equals(mode)) {
            throw new SecurityException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 296, 25, 1765));
        }
        // The descriptor is always read-only; a missing file makes open throw
        // FileNotFoundException.
        return ParcelFileDescriptor.open(resolve(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = resolve(uri);
        String sizeColumn = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 321, 5, 1832);
        String nameColumn = StringDecoderAlt.decodeShorts(STRING_DATA, 326, 13, 1916);
        // A null projection yields both known columns in name, size order.
        String[] columns = projection == null ? new String[]{nameColumn, sizeColumn} : projection;
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        // Unknown columns are dropped silently and repeated ones are repeated, so {size, x, name}
        // gives the columns size and name. An empty projection gives one row with no columns.
        for (String column : columns) {
            if (nameColumn.equals(column)) {
                names.add(column);
                values.add(file.getName());
            } else if (sizeColumn.equals(column)) {
                names.add(column);
                // File.length() reports 0 for a file that does not exist, so a missing file still
                // yields a row.
                values.add(Long.valueOf(file.length()));
            }
        }
        // The cursor always holds exactly one row describing the resolved file.
        MatrixCursor cursor = new MatrixCursor(names.toArray(new String[0]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = resolve(uri).getName();
        // Only the text after the last dot counts as the extension, and it is lowercased with
        // Locale.ROOT so locale casing rules cannot change it: photo.JPG looks up jpg.
        int dot = name.lastIndexOf('.');
        String type;
        if (dot < 0) {
            type = null;
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        // Names with no dot, or whose extension the map does not know, fall back to a fixed
        // decoded type, so this never returns null.
        if (type == null) {
            type = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRING_DATA, 271, 24, 1060);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw readOnly();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw readOnly();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw readOnly();
    }

    /**
     * The provider only serves reads; all mutations are rejected.
     */
    private static UnsupportedOperationException readOnly() {
        // Returned rather than thrown so each caller can write throw readOnly() and still satisfy
        // the compiler's return checks.
        return new UnsupportedOperationException(StringDecoderAlt.decodeShorts(STRING_DATA, 61, 25, 1750));
    }
}
