package com.melneza.webkit.internal.delivery;

/** Which entry names a delivered archive may hold: plain relative paths that stay inside it. */
final class EntryNameFilter {
    private EntryNameFilter() {
    }

    static boolean isSkippable(String name) {
        if (name.isEmpty() || name.startsWith("/") || name.endsWith("/") || name.indexOf('\\') >= 0) {
            return false;
        }
        for (String part : name.split("/", -1)) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                return false;
            }
        }
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) < 0x20 || name.charAt(i) > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
