package com.melneza.webkit;

import java.util.Objects;

/**
 * One step of a kernel update, as KernelUpdateListener hears it. Each status has a higher revision
 * than the one before it; the bytes count while the payload downloads.
 */
public final class KernelUpdateStatus {
    public enum Stage {
        IDLE,
        CHECKING,
        UP_TO_DATE,
        DOWNLOADING,
        VERIFYING,
        INSTALLED,
        FAILED
    }

    private final Stage stage;
    private final long revision;
    private final String kernelRevision;
    private final long bytesDone;
    private final long bytesTotal;
    private final KernelUpdateError error;

    public KernelUpdateStatus(Stage stage, long revision, String kernelRevision, long bytesDone, long bytesTotal,
            KernelUpdateError error) {
        this.stage = Objects.requireNonNull(stage);
        this.revision = revision;
        this.kernelRevision = kernelRevision;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        this.error = error;
    }

    public Stage getStage() {
        return stage;
    }

    public long getRevision() {
        return revision;
    }

    /** The kernel the control service offers, or null before it answered. */
    public String getKernelRevision() {
        return kernelRevision;
    }

    public long getBytesDone() {
        return bytesDone;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    /** Set when the stage is FAILED. */
    public KernelUpdateError getError() {
        return error;
    }
}
