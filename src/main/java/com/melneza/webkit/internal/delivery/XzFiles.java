/*
 * Validates and decompresses single-block XZ files under fixed size and time limits.
 * readUncompressedSize parses the stream header, footer, index and the one block header directly
 * from disk. It accepts only one CRC64-checked block with one LZMA2 filter, and returns the
 * uncompressed size recorded in the index. decompressFileLimited calls it first, then streams the
 * data through a ThrottledInputStream and the xz library decoder into a new output file, comparing
 * the decoded count with that size. Every rejection raises the same IOException from corruptData,
 * and a failed decompression deletes the partial output.
 */
package com.melneza.webkit.internal.delivery;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.SingleXZInputStream;

final class XzFiles {
    /**
     * Upper bound in bytes, 768 MiB, for both the compressed file and the uncompressed size it
     * declares.
     */
    static final long MAX_FILE_SIZE = 768L * 1024L * 1024L;
    static final int BUFFER_SIZE = 80 * 1024;
    /**
     * Default and largest allowed deadline for one decompression, 120 seconds, measured from the
     * start of decompressFileLimited.
     */
    static final long TIMEOUT_NANOS = 120L * 1_000_000_000L;

    private XzFiles() {}

    static long readUncompressedSize(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 0, 1, 2160))) {
            long fileSize = raf.length();
            if (fileSize > MAX_FILE_SIZE) throw corruptData();
            // Files under 36 bytes are rejected, as are lengths that are not a multiple of four,
            // which the XZ format requires of a stream.
            if (fileSize < 36 || fileSize % 4 != 0) throw corruptData();

            byte[] header = readBytes(raf, 0, 12);
            boolean validHeader = Arrays.equals(Arrays.copyOf(header, 6), XZ_MAGIC);
            if (!validHeader) throw corruptData();
            // The first stream flag byte is reserved and must be zero; the second is the check ID,
            // and only 4 (CRC64) is accepted.
            if (header[6] != 0) throw corruptData();

            int streamCheckCode = header[7];
            if (streamCheckCode != 4) throw corruptData();

            // The header CRC32 covers only the two flag bytes at offsets 6-7 and is stored
            // little-endian at offset 8.
            verifyCrc32(header, 6, 2, 8);

            byte[] footer = readBytes(raf, fileSize - 12, 12);
            // The footer's stream flags must repeat the header's (0 and check ID 4), followed by
            // the "YZ" magic.
            if (footer[8] != 0) throw corruptData();
            if (footer[9] != 4) throw corruptData();
            if (footer[10] != 'Y' || footer[11] != 'Z') throw corruptData();

            // The footer CRC32 at offset 0 covers the backward size and flags at offsets 4-9.
            verifyCrc32(footer, 4, 6, 0);

            long backwardSizeField = readUnsignedIntLE(footer, 4);
            // Backward size stores the index length in four-byte units minus one, so a field of 2
            // gives a 12-byte index; only 8 to 24 bytes are allowed, and the index must leave room
            // for the header and footer.
            long indexSize = (backwardSizeField + 1) * 4;
            if (indexSize < 8 || indexSize > 24 || indexSize > fileSize - 24) throw corruptData();

            // The index sits directly before the footer: a 100-byte file with a 12-byte index puts
            // it at offset 76.
            long indexOffset = fileSize - 12 - indexSize;
            byte[] indexBytes = readBytes(raf, indexOffset, (int) indexSize);

            verifyCrc32(indexBytes, 0, indexBytes.length - 4, indexBytes.length - 4);

            // The limit stops before the trailing CRC32, so the padding check never consumes it.
            ByteReader indexReader = new ByteReader(indexBytes, indexBytes.length - 4);
            // The index indicator byte must be 0, and the record count must be exactly one, so the
            // file holds a single block.
            if (indexReader.readByte() != 0) throw corruptData();

            long recordCount = indexReader.readVarLong();
            if (recordCount != 1) throw corruptData();

            long unpaddedSize = indexReader.readVarLong();
            long uncompressedSize = indexReader.readVarLong();

            // At most three zero padding bytes may follow the single index record
            if (indexReader.limit - indexReader.position > 3) throw corruptData();
            indexReader.requireZeroPadding();

            if (uncompressedSize < 22 || uncompressedSize > MAX_FILE_SIZE) throw corruptData();
            if (unpaddedSize < 12 || unpaddedSize > MAX_FILE_SIZE) throw corruptData();
            // The block, padded to four bytes, must end exactly where the index starts: an
            // unpaddedSize of 62 rounds to 64, plus the 12-byte stream header gives 76, matching
            // the example above.
            if ((unpaddedSize + 3 & ~3L) + 12 != indexOffset) throw corruptData();

            raf.seek(12);
            int firstFlag = raf.readUnsignedByte();
            // The first block header byte encodes its length in four-byte units minus one; XZ caps
            // a block header at 1024 bytes.
            int blockHeaderSize = (firstFlag + 1) * 4;
            if (blockHeaderSize < 8 || blockHeaderSize > 1024) throw corruptData();
            // Unpadded size is block header plus compressed data plus the 8-byte CRC64, so this
            // demands at least one byte of compressed data.
            if (blockHeaderSize + 8 >= unpaddedSize) throw corruptData();

            byte[] blockHeader = readBytes(raf, 12, blockHeaderSize);
            verifyCrc32(blockHeader, 0, blockHeader.length - 4, blockHeader.length - 4);

            ByteReader headerReader = new ByteReader(blockHeader, blockHeader.length - 4);
            // Skips the size byte already read through raf.
            headerReader.readByte();

            int blockHeaderFlags = headerReader.readByte();
            // The low two bits hold the filter count minus one and bits 2-5 are reserved, so zero
            // here means exactly one filter.
            if ((blockHeaderFlags & 0x3F) != 0) throw corruptData();

            if ((blockHeaderFlags & 0x40) != 0) {
                long compressedSize = headerReader.readVarLong();
                // When present, the stored compressed size must equal the size derived from the
                // index record.
                if (compressedSize != unpaddedSize - blockHeaderSize - 8) throw corruptData();
            }

            if ((blockHeaderFlags & 0x80) != 0) {
                long outputSize = headerReader.readVarLong();
                if (outputSize != uncompressedSize) throw corruptData();
            }

            long filterId = headerReader.readVarLong();
            // Only filter ID 0x21 (LZMA2) with a one-byte properties field is accepted, and that
            // properties value is capped at 28.
            if (filterId != 0x21) throw corruptData();

            long propertiesSize = headerReader.readVarLong();
            if (propertiesSize != 1) throw corruptData();

            int filterProperties = headerReader.readByte();
            if (filterProperties > 28) throw corruptData();

            // Remaining header bytes before the CRC must be zero padding; the size returned is the
            // one from the index.
            headerReader.requireZeroPadding();
            return uncompressedSize;
        }
    }

    static void decompressFile(File inputFile, File outputFile)
            throws IOException {
        // Applies the largest allowed size and time limits.
        decompressFileLimited(inputFile, outputFile, MAX_FILE_SIZE, TIMEOUT_NANOS);
    }

    static void decompressFileLimited(File inputFile, File outputFile, long maxSize, long timeoutNanos)
            throws IOException {
        // Callers may only tighten the limits; a zero, negative or larger value is reported as
        // corrupt data.
        if (maxSize <= 0 || maxSize > MAX_FILE_SIZE) throw corruptData();
        if (timeoutNanos <= 0 || timeoutNanos > TIMEOUT_NANOS) throw corruptData();

        // The clock starts before parsing, so the header checks count against the same deadline
        // the stream later enforces.
        long startTime = System.nanoTime();
        long expectedSize = readUncompressedSize(inputFile);
        if (expectedSize > maxSize) throw corruptData();
        // Checked before the try block, so an existing file is rejected without being deleted by
        // the cleanup below.
        if (outputFile.exists()) throw corruptData();
        boolean success = false;

        // Each read from disk passes the deadline check in ThrottledInputStream before the 64 KiB
        // buffer and the XZ decoder see it; resources close before the finally block runs, so
        // deletion happens after the output is closed.
        try (InputStream fileIn = new FileInputStream(inputFile);
             InputStream bufferedIn = new BufferedInputStream(new ThrottledInputStream(fileIn, startTime, timeoutNanos), 64 * 1024);
             SingleXZInputStream xzIn = new SingleXZInputStream(bufferedIn, BUFFER_SIZE, true, ArrayCache.getDummyCache());
             FileOutputStream fileOut = new FileOutputStream(outputFile)) {

            // The decoder must agree with readUncompressedSize that the stream uses CRC64.
            if (xzIn.getCheckType() != 4) throw corruptData();

            byte[] buffer = new byte[64 * 1024];
            long totalDecoded = 0;
            int bytesRead;
            while ((bytesRead = xzIn.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 40, 38, 1157));
                if (System.nanoTime() - startTime >= timeoutNanos) throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 40, 38, 1157));
                totalDecoded += bytesRead;
                // Fails as soon as output exceeds the indexed size or the caller's limit, before
                // the excess bytes are written.
                if (totalDecoded > expectedSize || totalDecoded > maxSize) throw corruptData();
                fileOut.write(buffer, 0, bytesRead);
            }

            // The decoder must produce exactly the size recorded in the index.
            if (totalDecoded != expectedSize) throw corruptData();
            // No data may follow the XZ stream
            if (bufferedIn.read() != -1) throw corruptData();
            // Forces the written data to the device before the content check reads the file back.
            fileOut.getFD().sync();

            // The decompressed output must not be another XZ stream
            if (isXzFile(outputFile)) throw corruptData();
            // Reached only when the output starts with a ZIP local file header, since isXzFile
            // throws for any other content.
            success = true;

        } finally {
            if (!success) {
                // Any exception, including a rejected output, removes the partial file.
                Files.deleteIfExists(outputFile.toPath());
            }
        }
    }

    private static final byte[] XZ_MAGIC = {(byte) 0xFD, '7', 'z', 'X', 'Z', 0};

    // True for an XZ stream, false for a ZIP local file header; anything else is rejected.
    static boolean isXzFile(File file) throws IOException {
        long fileSize = file.length();
        if (fileSize > MAX_FILE_SIZE) throw corruptData();
        // Fewer than six bytes cannot hold either signature.
        if (fileSize < 6) throw corruptData();
        try (InputStream in = new FileInputStream(file)) {
            byte[] header = new byte[6];
            // A single read must fill all six bytes; a short read is rejected rather than retried.
            int read = in.read(header);
            if (read != 6) throw corruptData();
            if (Arrays.equals(header, XZ_MAGIC)) return true;
            if (header[0] != 'P' || header[1] != 'K' || header[2] != 0x03 || header[3] != 0x04) throw corruptData();
            return false;
        }
    }

    /**
     * Assembles four bytes little-endian as an unsigned value, so the bytes 0x02 0 0 0 give 2.
     */
    private static long readUnsignedIntLE(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL)
                | ((bytes[offset + 1] & 0xFFL) << 8)
                | ((bytes[offset + 2] & 0xFFL) << 16)
                | ((bytes[offset + 3] & 0xFFL) << 24);
    }

    /**
     * readFully throws EOFException if the file ends before length bytes are read.
     */
    private static byte[] readBytes(RandomAccessFile raf, long offset, int length) throws IOException {
        raf.seek(offset);
        byte[] bytes = new byte[length];
        raf.readFully(bytes);
        return bytes;
    }

    /**
     * Compares the CRC32 of bytes[start, start+length) with the little-endian value stored at
     * crcOffset.
     */
    private static void verifyCrc32(byte[] bytes, int start, int length, int crcOffset) throws IOException {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, start, length);
        if (crc32.getValue() != readUnsignedIntLE(bytes, crcOffset)) throw corruptData();
    }

    private static IOException corruptData() {
        return new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 1, 39, 502));
    }

    /**
     * Reads bytes sequentially up to a limit, treating any read past the limit as corrupt data.
     */
    private static final class ByteReader {
        final byte[] buffer;
        final int limit;
        int position;

        ByteReader(byte[] buffer, int limit) {
            this.buffer = buffer;
            this.limit = limit;
        }

        int readByte() throws IOException {
            if (position >= limit) throw corruptData();
            return buffer[position++] & 0xFF;
        }

        /**
         * Decodes an XZ multibyte integer: seven bits per byte, low bits first, high bit set on
         * every byte but the last. Bytes 0x80 0x01 give 128; a final zero byte after the first, as
         * in 0x80 0x00, is a non-minimal encoding and is rejected, as is a tenth byte.
         */
        long readVarLong() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 9; shift++) {
                int b = readByte();
                value |= (long) (b & 0x7F) << (shift * 7);
                if ((b & 0x80) == 0) {
                    if (b == 0 && shift > 0) throw corruptData();
                    return value;
                }
            }
            throw corruptData();
        }

        // Every remaining byte up to the limit must be zero.
        void requireZeroPadding() throws IOException {
            while (position < limit) {
                if (readByte() != 0) throw corruptData();
            }
        }
    }
    /**
     * Character data sliced by offset and length above: 0 for the file mode, 1-39 for the
     * corrupt-data message and 40-77 for the interrupt and timeout message.
     */
    private static final short[] encodedChars = {
            2050, 447, 408, 384, 407, 410, 415, 402,
            470, 409, 388, 470, 387, 408, 389, 387,
            390, 390, 409, 388, 386, 403, 402, 470,
            413, 403, 388, 408, 403, 410, 470, 405,
            409, 408, 386, 407, 415, 408, 403, 388,
            1230, 1248, 1271, 1259, 1248, 1257, 1189, 1245,
            1247, 1189, 1249, 1248, 1254, 1258, 1249, 1248,
            1189, 1254, 1252, 1259, 1254, 1248, 1257, 1248,
            1249, 1189, 1258, 1271, 1189, 1265, 1260, 1256,
            1248, 1249, 1189, 1258, 1264, 1265
    };

}
