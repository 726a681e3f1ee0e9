/*
 * Wraps an input stream so that every read first fails with an IOException if the current thread
 * is interrupted or if delayNanos have passed since startNanos. XzFiles passes the start time and
 * timeout of one decompression, so the deadline covers all reading from the compressed file.
 * read(byte[]) is covered too, since FilterInputStream routes it through read(byte[], int, int).
 */
package com.melneza.webkit.internal.delivery;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;


class ThrottledInputStream extends FilterInputStream {
    final long startNanos;
    final long delayNanos;

    ThrottledInputStream(InputStream in, long startNanos, long delayNanos) {
        super(in);
        this.startNanos = startNanos;
        this.delayNanos = delayNanos;
    }

    // Fails once the thread is interrupted or the allowed time has passed.
    private void throttle() throws IOException {
        if (Thread.currentThread().isInterrupted()) throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 0, 38, 1222));
        if (System.nanoTime() - startNanos >= delayNanos) throw new IOException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 0, 38, 1222));
    }

    @Override
    public int read() throws IOException {
        throttle();
        return super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        throttle();
        // Returns the wrapped stream's count unchanged, including -1 at end of stream.
        return in.read(b, off, len);
    }
    private static final short[] encodedChars = {
            1165, 1187, 1204, 1192, 1187, 1194, 1254,
            1182, 1180, 1254, 1186, 1187, 1189, 1193,
            1186, 1187, 1254, 1189, 1191, 1192, 1189,
            1187, 1194, 1187, 1186, 1254, 1193, 1204,
            1254, 1202, 1199, 1195, 1187, 1186, 1254,
            1193, 1203, 1202
    };
}
