package com.melneza.webkit.internal.system;

import java.util.Arrays;

/**
 * Checks a grant against what a page asked for.
 */
final class ClassNameFilter {
    private ClassNameFilter() {
    }

    /** True when granted is non-null and each of its entries is one of the requested entries. */
    static boolean matchesFilter(String[] granted, String[] requested) {
        return granted != null && requested != null
                && Arrays.asList(requested).containsAll(Arrays.asList(granted));
    }
}
