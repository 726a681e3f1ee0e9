/*
 * Builds a table from each platform console level's ordinal to a small code: TIP 1, WARNING 2,
 * ERROR 3, DEBUG 4, LOG 5. WebkitAdapters.wrapConsoleMessage switches on this table, and any slot
 * left at 0 means the level is unmapped.
 */
package com.melneza.webkit.internal.system;

import android.webkit.ConsoleMessage;

class ConsoleLevelMap {
    static final int[] levelMap;

    static {
        // The table is sized by the running platform's enum, so every ordinal indexes in range,
        // and any slot not assigned below stays 0.
        levelMap = new int[ConsoleMessage.MessageLevel.values().length];

        // a level missing on the running platform is simply left unmapped
        try {
            ConsoleLevelMap.levelMap[ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ConsoleLevelMap.levelMap[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ConsoleLevelMap.levelMap[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ConsoleLevelMap.levelMap[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ConsoleLevelMap.levelMap[ConsoleMessage.MessageLevel.LOG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
