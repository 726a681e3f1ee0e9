/*
 * Static checks that decide whether a pair of protocol and delivery numbers is accepted. Only
 * SDK_BRIDGE with delivery 3 counts as current, and supports gives the same answer as isCurrent.
 */
package com.melneza.webkit.internal.delivery;

final class KernelProtocols {
    static final int HOST_MANIFEST = 1;
    static final int BOOTSTRAP = 3;
    static final int SDK_BRIDGE = 12;

    private KernelProtocols() {}

    static boolean isCurrent(int protocol, int delivery) {
        if (protocol != SDK_BRIDGE) return false;
        switch (delivery) {
        case 3:
            return true;
        default:
            return false;
        }
    }

    static boolean supports(int protocol, int delivery) {
        return isCurrent(protocol, delivery);
    }

    /**
     * A separate rule for delivery 2: BOOTSTRAP needs evidence 5, and protocols 4 and 5 need
     * evidence 6. For example, (4, 2, 6) gives true, while (4, 2, 5) and (3, 3, 5) give false.
     */
    static boolean supportsLegacyDataEvidence(int protocol, int delivery,
                                              int evidence) {
        if (delivery != 2) return false;
        switch (protocol) {
        case BOOTSTRAP:
            return evidence == 5;
        case 4:
        case 5:
            return evidence == 6;
        default:
            return false;
        }
    }
}
