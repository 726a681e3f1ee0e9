/*
 * Tracks one load's lifecycle with five boolean flags and guards calls with checks that throw
 * IllegalStateException. checkState rejects a call once the machine is completed or while it is
 * active. activate, close, prepare, ensureOpen and ensureReady all run checkState first, while
 * deactivate, complete and reset do not. ensureOpen adds a guard on closed or pending, and
 * ensureReady adds one on ready. Exception messages are decoded with StringDecoder from slices of
 * one shared table.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.internal.chromium.StringDecoder;


public final class LoadStateMachine {
    private boolean completed;
    private boolean active;
    private boolean closed;
    private boolean ready;
    private boolean pending;

    /**
     * Each message is a slice given by a start and a length, and the four slices used (0+53,
     * 53+47, 100+29, 129+20) sit end to end.
     */
    private static final short[] encodedStrings = {1103, 1133, 1136, 1145, 1142, 1139, 1146, 1087, 1150, 1139, 1133, 1146, 1150, 1147, 1126, 1087, 1149, 1136, 1130, 1137, 1147, 1087, 1136, 1133, 1087, 1135, 1150, 1144, 1146, 1087, 1130, 1132, 1146, 1147, 1060, 1087, 1130, 1132, 1146, 1087, 1132, 1128, 1142, 1131, 1148, 1143, 1103, 1133, 1136, 1145, 1142, 1139, 1146, 1200, 1152, 1169, 1158, 1158, 1165, 1219, 1171, 1164, 1167, 1162, 1152, 1178, 1219, 1166, 1174, 1168, 1175, 1219, 1153, 1158, 1219, 1168, 1158, 1175, 1219, 1153, 1158, 1157, 1164, 1169, 1158, 1219, 1157, 1162, 1169, 1168, 1175, 1219, 1171, 1154, 1156, 1158, 1219, 1174, 1168, 1158, 2605, 2575, 2578, 2587, 2580, 2577, 2584, 2653, 2574, 2570, 2580, 2569, 2590, 2581, 2653, 2580, 2574, 2653, 2580, 2579, 2653, 2573, 2575, 2578, 2586, 2575, 2584, 2574, 2574, 675, 657, 662, 674, 669, 657, 643, 724, 669, 647, 724, 656, 657, 647, 640, 646, 667, 653, 657, 656};

    /**
     * Only closed is set by the caller; the other four flags start false, so a new machine reports
     * isReady as true.
     */
    public LoadStateMachine(boolean closed) {
        this.closed = closed;
    }

    // Ready only while neither completed nor active.
    public boolean isReady() {
        return !this.completed && !this.active;
    }

    public void activate() {
        this.checkState();
        this.active = true;
    }

    public void close() {
        this.checkState();
        this.closed = true;
    }

    public void deactivate() {
        this.active = false;
    }

    /**
     * Clearing active here means a completed machine fails checkState on the completed test.
     */
    public void complete() {
        this.completed = true;
        this.active = false;
    }

    /**
     * reset leaves completed and ready as they were, so a completed machine still throws from
     * checkState after a reset.
     */
    public void reset() {
        this.pending = false;
        this.active = false;
        this.closed = true;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Setting pending and ready together makes any later ensureOpen and ensureReady call throw.
     */
    public void prepare() {
        this.checkState();
        this.pending = true;
        this.ready = true;
    }

    public void ensureOpen() {
        this.checkState();
        if(this.closed || this.pending) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(LoadStateMachine.encodedStrings, 0, 53, 1055));
        }
    }

    public void ensureReady() {
        this.checkState();
        if(this.ready) {
            throw new IllegalStateException(StringDecoder.decode(LoadStateMachine.encodedStrings, 53, 47, 1251));
        }
    }

    /**
     * completed is tested before active, so a machine with both flags set gets the completed
     * message.
     */
    public void checkState() {
        if(this.completed) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(LoadStateMachine.encodedStrings, 129, 20, 756));
        }
        if(this.active) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(LoadStateMachine.encodedStrings, 100, 29, 2685));
        }
    }
}
