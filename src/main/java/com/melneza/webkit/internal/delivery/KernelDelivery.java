package com.melneza.webkit.internal.delivery;

import com.melneza.webkit.KernelUpdateStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last kernel delivery as the delivery folder records it, so that a process that starts later
 * knows where it ended: a delivery that stopped with its process left files that are not trusted.
 */
final class KernelDelivery {
    enum Phase {
        IDLE,
        DOWNLOADING,
        VERIFYING,
        INSTALLED,
        FAILED
    }

    private static final String FILE = "delivery.json";

    final Phase phase;
    final String revision;
    final String payload;
    final long size;

    KernelDelivery(Phase phase, String revision, String payload, long size) {
        this.phase = phase;
        this.revision = revision;
        this.payload = payload;
        this.size = size;
    }

    static Phase phaseOf(KernelUpdateStatus.Stage stage) {
        switch (stage) {
            case DOWNLOADING:
                return Phase.DOWNLOADING;
            case VERIFYING:
                return Phase.VERIFYING;
            case INSTALLED:
                return Phase.INSTALLED;
            case FAILED:
                return Phase.FAILED;
            default:
                return Phase.IDLE;
        }
    }

    /** The record in root; none, or one that can't be read, is an idle delivery. */
    static KernelDelivery read(File root) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(root, FILE).toPath()),
                    StandardCharsets.UTF_8));
            return new KernelDelivery(Phase.valueOf(json.getString("phase")), json.optString("revision", null),
                    json.optString("payload", null), json.optLong("size"));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return new KernelDelivery(Phase.IDLE, null, null, 0);
        }
    }

    void write(File root) throws IOException {
        try {
            String json = new JSONObject().put("phase", phase.name()).put("revision", revision).put("payload", payload)
                    .put("size", size).toString();
            FileIo.writeBytes(new File(root, FILE), json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
