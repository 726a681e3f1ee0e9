/*
 * Immutable value holding one console message: its text, source id, line number and level, set
 * once in the constructor and read back through plain accessors.
 */
package com.melneza.webkit;

/**
 * One message a page wrote to its JavaScript console, as WebChromeClient.onConsoleMessage gets it.
 */
public final class ConsoleMessage {
    /**
     * The message's severity; the constructor stores whichever of these it is given, without any
     * check.
     */
    public enum MessageLevel {
        TIP,
        LOG,
        WARNING,
        ERROR,
        DEBUG
    }

    private final String message;
    private final String sourceId;
    private final int lineNumber;
    private final MessageLevel messageLevel;

    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel messageLevel) {
        this.message = message;
        this.sourceId = sourceId;
        this.lineNumber = lineNumber;
        this.messageLevel = messageLevel;
    }

    public String message() {
        return message;
    }

    public String sourceId() {
        return sourceId;
    }

    public int lineNumber() {
        return lineNumber;
    }

    public MessageLevel messageLevel() {
        return messageLevel;
    }
}
