package com.melneza.webkit.internal.delivery;

import com.melneza.webkit.InitializationFailure;

/**
 * Ordinal tables backing the enum switches in {@link KernelUpdateManager}.
 */
class KernelUpdateSwitchMaps {
        /**
         * Indexed by enum ordinal; an entry left at 0 marks a constant with no mapping, so 1 to 5
         * are the only case labels.
         */
        static final int[] failureOrdinals = new int[InitializationFailure.values().length];
        static final int[] phaseOrdinals;

        static {
            // Each constant sits in its own try, so one missing at runtime leaves the others
            // mapped.
            try {
                failureOrdinals[InitializationFailure.KERNEL_SIGNATURE_INVALID.ordinal()] = 1;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            try {
                failureOrdinals[InitializationFailure.HASH_MISMATCH.ordinal()] = 2;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            // Sized from values() when this class is initialized, so the length follows the enum
            // present at runtime, not at build time.
            phaseOrdinals = new int[KernelDelivery.Phase.values().length];
            try {
                phaseOrdinals[KernelDelivery.Phase.INSTALLED.ordinal()] = 1;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            try {
                phaseOrdinals[KernelDelivery.Phase.FAILED.ordinal()] = 2;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            try {
                phaseOrdinals[KernelDelivery.Phase.VERIFYING.ordinal()] = 3;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            try {
                phaseOrdinals[KernelDelivery.Phase.IDLE.ordinal()] = 4;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
            try {
                phaseOrdinals[KernelDelivery.Phase.DOWNLOADING.ordinal()] = 5;
            } catch (NoSuchFieldError ignore) {
                // Constant missing at runtime; leave it unmapped.
            }
        }
    }
