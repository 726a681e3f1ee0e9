/*
 * Options for the ARM64 branch-conversion filter: encoders are tagged with filter ID 10, and both
 * stream wrappers build an ARM64 filter from the inherited startOffset, encoding on output and
 * decoding on input.
 */
package org.tukaani.xz;

import java.io.InputStream;

import org.tukaani.xz.simple.ARM64;

/**
 * BCJ filter options for ARM64 instructions.
 */
public final class ARM64Options extends BCJOptions {
	/**
	 * Passed to BCJOptions as the instruction alignment, since ARM64 instructions are 4 bytes
	 * long.
	 */
	private static final int ALIGNMENT = 4;

	public ARM64Options() {
		super(ALIGNMENT);
	}

	@Override
	FilterEncoder getFilterEncoder() {
		// 10 is the ARM64 filter ID
		return new BCJEncoder(this, 10L);
	}

	@Override
	public InputStream getInputStream(InputStream in, ArrayCache arrayCache) {
		int off = startOffset;
		ARM64 arm64 = new ARM64(false, off);
		SimpleInputStream in2 = new SimpleInputStream(in, arm64);
		return in2;
	}

	@Override
	public FinishableOutputStream getOutputStream(FinishableOutputStream out, ArrayCache arrayCache) {
		int off = startOffset;
		ARM64 arm64 = new ARM64(true, off);
		SimpleOutputStream out2 = new SimpleOutputStream(out, arm64);
		return out2;
	}
}
