/*
 * Accepts an engine backend only if it reports renderer priority policy contract version 1, and
 * returns the same instance so a caller can check and use it in one expression.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.internal.system.StringDecoder;

public final class BackendChecks {

    private BackendChecks() {
    }

    public static EngineBackend checkBackend(EngineBackend backend) {
        switch (backend.getRendererPriorityPolicyContractVersion()) {
            case 1:
                return backend;
            default:
                // Any other version, higher or lower, fails here; the message is produced at run
                // time by StringDecoder from the short array.
                throw new UnsupportedOperationException(StringDecoder.decodeShorts(new short[]{680, 671, 660, 670, 671, 648, 671, 648, 730, 650, 648, 659, 661, 648, 659, 654, 643, 730, 650, 661, 662, 659, 665, 643, 730, 648, 671, 651, 655, 659, 648, 671, 649, 730, 681, 643, 649, 654, 671, 663, 730, 699, 682, 691, 712, 716, 721, 730, 661, 648, 730, 667, 730, 649, 655, 650, 650, 661, 648, 654, 659, 660, 669, 730, 674, 696, 681, 730, 657, 671, 648, 660, 671, 662}, 0, 74, 762));
        }
    }
}
