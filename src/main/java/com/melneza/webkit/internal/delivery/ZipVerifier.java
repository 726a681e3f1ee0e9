/*
 * Checks that a ZIP archive has a strict, single-disk layout before it is used, and throws the
 * same IOException at the first check that fails. It reads the file tail to find the
 * end-of-central-directory record, checks its counts and offsets, then walks every central
 * directory entry in order. For each entry it compares the fields against the matching local file
 * header. A byte position carried through the loop must land exactly on the end record after the
 * last entry, so the archive can hold no gaps or trailing records.
 */
package com.melneza.webkit.internal.delivery;


import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;


/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
final class ZipVerifier {
    private static final short[] encodedMessage = new short[]{2724, 2691, 2715, 2700, 2689, 2692, 2697, 2765, 2694, 2696, 2719, 2691, 2696, 2689, 2765, 2743, 2724, 2749, 2765, 2718, 2713, 2719, 2712, 2702, 2713, 2712, 2719, 2696, 2753, 2765, 2717, 2700, 2713, 2693, 2753, 2765, 2689, 2692, 2691, 2694, 2765, 2690, 2719, 2765, 2718, 2692, 2711, 2696, 573};

    private ZipVerifier() {
    }

    // Little-endian unsigned 16-bit value.
    private static int readUnsignedShort(byte[] bytes, int offset) {
        int low = bytes[offset] & 0xff;
        int high = bytes[offset + 1] & 0xff;
        // Example: bytes 0x34, 0x12 give 0x1234.
        return (high << 8) | low;
    }

    // Little-endian unsigned 32-bit value.
    private static long readUnsignedInt(byte[] bytes, int offset) {
        long low = readUnsignedShort(bytes, offset);
        long high = readUnsignedShort(bytes, offset + 2);
        // The upper half is shifted into a long, so values above 0x7FFFFFFF stay positive.
        return (high << 16) | low;
    }

    private static IOException malformedZipException() {
        // Every rejection builds its message from the first 48 table entries, so a caller cannot
        // tell which check failed.
        return new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedMessage, 0, 48, 2797));
    }

    static void verifyZip(File zipFile) throws IOException {
        // Try-with-resources closes the file on normal return and on each throw.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(zipFile, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedMessage, 48, 1, 591))) {
            long fileSize = randomAccessFile.length();
            // 768 MiB caps both the file length and the summed uncompressed entry sizes.
            long maxArchiveBytes = 805306368L;
            // 22 bytes is the smallest possible end record, with no comment.
            if (fileSize < 22L) {
                throw malformedZipException();
            }
            if (fileSize > maxArchiveBytes) {
                throw malformedZipException();
            }
            // 65557 is the 22-byte end record plus the largest 65535-byte comment. A 1000-byte
            // file is read whole from offset 0; a 1,000,000-byte file reads its last 65557 bytes
            // from offset 934443.
            int searchLength = (int) Math.min(fileSize, 65557L);
            byte[] tail = new byte[searchLength];
            long tailStart = fileSize - ((long) searchLength);
            randomAccessFile.seek(tailStart);
            randomAccessFile.readFully(tail);

            // Scan backwards for the end of central directory record whose comment reaches the end of the file.
            int eocdPos = searchLength - 22;
            while (eocdPos >= 0) {
                // 0x06054b50 is the end-of-central-directory signature.
                if (readUnsignedInt(tail, eocdPos) == 101010256L) {
                    int commentLength = readUnsignedShort(tail, eocdPos + 20);
                    // The signature bytes could also appear inside entry data or a comment.
                    // Requiring the comment to end exactly at the end of the file rules those out,
                    // so with no comment only the record at searchLength - 22 matches.
                    if (eocdPos + 22 + commentLength == searchLength) {
                        break;
                    }
                }
                eocdPos--;
            }
            if (eocdPos < 0) {
                throw malformedZipException();
            }

            int diskNumber = readUnsignedShort(tail, eocdPos + 4);
            int cdStartDisk = readUnsignedShort(tail, eocdPos + 6);
            int entriesOnDisk = readUnsignedShort(tail, eocdPos + 8);
            int totalEntries = readUnsignedShort(tail, eocdPos + 10);
            // Spanned archives are rejected, and the entry count must be between 6 and 18
            // inclusive.
            if (diskNumber != 0 || cdStartDisk != 0 || entriesOnDisk != totalEntries) {
                throw malformedZipException();
            } else if (totalEntries < 6 || totalEntries > 18) {
                throw malformedZipException();
            }
            long cdSize = readUnsignedInt(tail, eocdPos + 12);
            long cdOffset = readUnsignedInt(tail, eocdPos + 16);
            long eocdAbs = tailStart + ((long) eocdPos);
            // The central directory must end right where the end record starts: cdOffset 1000 with
            // cdSize 500 needs the record at absolute offset 1500.
            if (cdSize + cdOffset != eocdAbs) {
                throw malformedZipException();
            }

            Set<String> seenNames = new HashSet<>();
            long uncompressedTotal = 0;
            int entryCount = 0;
            long position = cdOffset;
            // position always points at the next central record. It is advanced before the local
            // header seek moves the file pointer elsewhere.
            while (entryCount < totalEntries) {
                byte[] centralHeader = new byte[46];
                randomAccessFile.seek(position);
                randomAccessFile.readFully(centralHeader);
                int flags = readUnsignedShort(centralHeader, 8);
                int compressionMethod = readUnsignedShort(centralHeader, 10);
                long compressedSize = readUnsignedInt(centralHeader, 20);
                long uncompressedSize = readUnsignedInt(centralHeader, 24);
                int nameLength = readUnsignedShort(centralHeader, 28);
                int extraLength = readUnsignedShort(centralHeader, 30);
                int commentLength2 = readUnsignedShort(centralHeader, 32);
                long externalAttributes = readUnsignedInt(centralHeader, 38);
                long localHeaderOffset = readUnsignedInt(centralHeader, 42);
                // 0x02014b50 marks a central directory file header.
                if (readUnsignedInt(centralHeader, 0) != 33639248L) {
                    throw malformedZipException();
                } else if ((flags & 1) != 0) {
                    // encrypted entries are rejected
                    throw malformedZipException();
                } else if (compressionMethod != 0 && compressionMethod != 8) {
                    throw malformedZipException();
                } else if (nameLength < 1 || nameLength > 240) {
                    throw malformedZipException();
                } else if (readUnsignedShort(centralHeader, 34) != 0) {
                    throw malformedZipException();
                }
                // only regular files (or entries without a Unix file type) are allowed
                long fileType = (externalAttributes >>> 16) & 0xf000L;
                // The top 16 bits of the external attributes hold a Unix mode; 0xF000 masks its
                // file-type bits, and 0x8000 is a regular file.
                if (fileType != 0L && fileType != 32768L) {
                    throw malformedZipException();
                } else if (uncompressedSize > 536870912L) {
                    throw malformedZipException();
                } else if (compressedSize > 536870912L) {
                    throw malformedZipException();
                } else if (localHeaderOffset >= cdOffset) {
                    // Local headers must lie before the central directory.
                    throw malformedZipException();
                }

                byte[] nameBytes = new byte[nameLength];
                // The name follows the 46 fixed bytes directly, so this continues from where the
                // header read stopped.
                randomAccessFile.readFully(nameBytes);
                String entryName = new String(nameBytes, StandardCharsets.US_ASCII);
                // Each name must be accepted by EntryNameFilter.isSkippable, and names must be
                // unique.
                if (!EntryNameFilter.isSkippable(entryName)) {
                    throw malformedZipException();
                } else if (!seenNames.add(entryName)) {
                    throw malformedZipException();
                }
                // Each entry is at most 512 MiB and there are at most 18 entries, so this long sum
                // cannot overflow.
                uncompressedTotal += uncompressedSize;
                if (uncompressedTotal > maxArchiveBytes) {
                    throw malformedZipException();
                }
                // Skips the name, extra field and comment to reach the next central record.
                position += ((long) nameLength) + 46L + extraLength + commentLength2;

                // The local file header must agree with the central directory entry.
                byte[] localHeader = new byte[30];
                randomAccessFile.seek(localHeaderOffset);
                randomAccessFile.readFully(localHeader);
                // 0x04034b50 marks a local file header.
                if (readUnsignedInt(localHeader, 0) != 67324752L) {
                    throw malformedZipException();
                } else if (readUnsignedShort(localHeader, 6) != flags) {
                    throw malformedZipException();
                } else if (readUnsignedShort(localHeader, 8) != compressionMethod) {
                    throw malformedZipException();
                } else if (readUnsignedShort(localHeader, 26) != nameLength) {
                    throw malformedZipException();
                }
                long localExtraLength = (long) readUnsignedShort(localHeader, 28);
                // The entry's compressed data must end at or before the start of the central
                // directory.
                if (localHeaderOffset + 30L + nameLength + localExtraLength + compressedSize > cdOffset) {
                    throw malformedZipException();
                }
                byte[] localName = new byte[nameLength];
                // The local name directly follows the 30-byte local header.
                randomAccessFile.readFully(localName);
                if (!Arrays.equals(nameBytes, localName)) {
                    throw malformedZipException();
                }
                entryCount++;
            }
            // After the last entry, the walked records must exactly fill cdSize and reach the end
            // record.
            if (position != eocdAbs) {
                throw malformedZipException();
            }
        }
    }
}
