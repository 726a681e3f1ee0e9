/*
 * Decoder side of the branch-call-jump filters. The constructor reads the filter properties once:
 * either none, meaning a start offset of zero, or exactly four bytes holding the offset. It also
 * keeps the filter ID. getInputStream then picks the matching architecture filter on each call and
 * wraps the input in a SimpleInputStream.
 */
package org.tukaani.xz;

import java.io.InputStream;

import org.tukaani.xz.simple.ARM;
import org.tukaani.xz.simple.ARM64;
import org.tukaani.xz.simple.ARMThumb;
import org.tukaani.xz.simple.IA64;
import org.tukaani.xz.simple.PowerPC;
import org.tukaani.xz.simple.RISCVDecoder;
import org.tukaani.xz.simple.SPARC;
import org.tukaani.xz.simple.SimpleFilter;
import org.tukaani.xz.simple.X86;

class BCJDecoder extends BCJCoder implements FilterDecoder {
	private static final short[] ENCODED_CHARS = {1371, 1376, 1405, 1403, 1406, 1406, 1377, 1404, 1402, 1387, 1386, 1326, 1356,
			1357, 1348, 1326, 1384, 1383, 1378, 1402, 1387, 1404, 1326, 1406, 1404, 1377, 1406, 1387, 1404, 1402, 1383,
			1387, 1405};
	private final long filterID;
	private final int startOffset;

	BCJDecoder(long filterID, byte[] props) throws UnsupportedOptionsException {
		this.filterID = filterID;

		if (props.length == 0) {
			startOffset = 0;
		}
		else {
			// Any other property length is rejected with UnsupportedOptionsException, so no
			// decoder exists with a malformed offset.
			if (props.length != 4) {
				throw new UnsupportedOptionsException(
						StringTable.decodeString(ENCODED_CHARS, 0, 33, 1294));
			}

			// Little-endian 32-bit start offset
			int offset = 0;
			// Bytes are assembled least significant first, so {0x00, 0x10, 0x00, 0x00} gives
			// 0x1000 = 4096; masking with 0xFF stops negative bytes from sign-extending.
			for (int i = 0; i < 4; ++i)
				offset |= (props[i] & 0xFF) << (i * 8);
			startOffset = offset;
		}
	}

	@Override
	public InputStream getInputStream(InputStream in, ArrayCache arrayCache) {
		SimpleFilter simpleFilter;

		long filterID = this.filterID;

		// IDs 4 to 11 map to x86, PowerPC, IA-64, ARM, ARM-Thumb, SPARC, ARM64 and RISC-V, and
		// each call builds a fresh filter instance with the stored start offset.
		if (filterID == 4L) {
			simpleFilter = new X86(false, startOffset);
		} else if (filterID == 5L) {
			simpleFilter = new PowerPC(false, startOffset);
		} else if (filterID == 6L) {
			simpleFilter = new IA64(false, startOffset);
		} else if (filterID == 7L) {
			simpleFilter = new ARM(false, startOffset);
		} else if (filterID == 8L) {
			simpleFilter = new ARMThumb(false, startOffset);
		} else if (filterID == 9L) {
			simpleFilter = new SPARC(false, startOffset);
		} else if (filterID == 10L) {
			simpleFilter = new ARM64(false, startOffset);
		} else if (filterID == 11L) {
			simpleFilter = new RISCVDecoder(startOffset);
		} else {
			// No decoder for this ID
			simpleFilter = null;
		}

		return new SimpleInputStream(in, simpleFilter);
	}

	@Override
	public int getMemoryUsage() {
		return SimpleInputStream.getMemoryUsage();
	}
}
