/*
 * Coordinates one browser-controls backend for a ViewportListener and lets backend callbacks
 * change state only while they belong to the current attachment and session. attach installs a
 * backend plus a callback object bound to a generation number. configure starts a new session with
 * viewport and control heights, and nextFrameId hands out frame counts that adopted frames must
 * not exceed. A frame is adopted only if its size matches, its ids move forward and its offsets
 * fit the config, after which onAdopted fires. reset drops the backend and config, bumps
 * generation and session, reports onUnavailable, then unhooks and disables the old backend.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.BrowserControlsConfig;


public final class ViewportController {
    /**
     * Character data for the exception messages below; each StringDecoder call reads its own slice
     * by offset, length and key.
     */
    private static final short[] stringTable = {1500, 1520, 1521, 1515, 1517, 1520, 1523, 1516, 1471, 1522, 1514, 1516, 1515, 1471, 1523, 1530, 1534, 1513, 1530, 1471, 1534, 1471, 1521, 1520, 1521, 1530, 1522, 1519, 1515, 1510, 1471, 1519, 1534, 1528, 1530, 1471, 1513, 1526, 1530, 1512, 1519, 1520, 1517, 1515, 1898, 1882, 1863, 1887, 1883, 1869, 1882, 1800, 1867, 1863, 1862, 1884, 1882, 1863, 1860, 1883, 1800, 1865, 1882, 1869, 1800, 1862, 1863, 1884, 1800, 1865, 1884, 1884, 1865, 1867, 1856, 1869, 1868, 848, 892, 894, 867, 892, 864, 890, 871, 886, 887, 819, 881, 865, 892, 868, 864, 886, 865, 819, 880, 892, 893, 871, 865, 892, 895, 864, 819, 882, 865, 886, 819, 870, 893, 882, 869, 882, 890, 895, 882, 881, 895, 886, 1243, 1274, 1205, 1270, 1274, 1275, 1249, 1255, 1274, 1273, 1254, 1205, 1270, 1274, 1275, 1267, 1276, 1266, 1248, 1255, 1268, 1249, 1276, 1274, 1275};
    private final ViewportListener listener;
    private BrowserControlsBackend backend;
    /**
     * Incremented by reset and by configure; callbacks carrying any other session id are ignored,
     * so events from an earlier session drop out.
     */
    private long sessionId;
    /**
     * How many frame counts nextFrameId has handed out in this session; configure zeroes it.
     */
    private long frameCounter;
    /**
     * frameId and frameSeq record the last adopted frame and order later ones: a larger frameId
     * wins, and an equal frameId needs a larger frameSeq.
     */
    private long frameId;
    private long frameSeq;
    /**
     * Holds fullViewportHeight from configure, and height holds availableViewportHeight; an
     * adopted frame must report exactly this pair.
     */
    private int width;
    private int height;
    private BrowserControlsConfig config;
    /**
     * Set by a valid adoption; cleared by reset, configure, onResourcesRequired and
     * onSurfaceUnavailable.
     */
    private boolean adopted;
    /**
     * While set, a frame reusing the last adopted frameId is refused whatever its sequence; a
     * strictly larger frameId is still accepted and clears the flag.
     */
    private boolean surfaceLost;
    /**
     * Bumped by reset and attach; each installed callback object captures its value, so any later
     * reset or attach silences it.
     */
    private long generation;

    public ViewportController(ViewportListener listener) {
        this.listener = listener;
    }

    /**
     * Both offsets must be finite (NaN fails) and lie in ranges widened by 0.5 on each side. For
     * example, topHeight 56 and topMinHeight 0 allow top from -56.5 to 0.5, and bottomHeight 48
     * with bottomMinHeight 8 allow bottom from -0.5 to 40.5.
     */
    private static boolean isOffsetValid(BrowserControlsConfig config, float offsetTop, float offsetBottom) {
        if (Float.isFinite(offsetTop)) {
            if (Float.isFinite(offsetBottom)) {
                if (offsetTop <= 0.5F) {
                    float minTop = config.getTopMinHeight() - config.getTopHeight();
                    if (offsetTop >= minTop - 0.5F) {
                        if (offsetBottom >= -0.5F) {
                            float maxBottom = config.getBottomHeight() - config.getBottomMinHeight();
                            return offsetBottom <= maxBottom + 0.5F;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Null is unsupported, and isSupported is consulted only when the contract version is exactly
     * 2.
     */
    public static boolean isBackendSupported(BrowserControlsBackend backend) {
        if (backend != null) {
            if (backend.getContractVersion() != 2) {
                return false;
            } else {
                return backend.isSupported();
            }
        } else {
            return false;
        }
    }

    /**
     * State is cleared before onUnavailable, so a listener calling back in sees a detached
     * controller. The finally blocks unhook and disable the old backend with the session id it ran
     * under, even if onUnavailable or setListener throws. Calling this with nothing attached still
     * bumps both counters and notifies the listener.
     */
    public void reset() {
        BrowserControlsBackend oldBackend = this.backend;
        long oldSessionId = this.sessionId;
        this.backend = null;
        this.config = null;
        this.adopted = false;
        ++this.generation;
        ++this.sessionId;

        try {
            this.listener.onUnavailable();
        } finally {
            if (oldBackend != null) {
                try {
                    oldBackend.setListener(null);
                } finally {
                    oldBackend.disable(oldSessionId);
                }
            }

        }

    }

    /**
     * Quietly does nothing unless a backend is attached and a config has been accepted.
     */
    public void updateState(int totalHeight, int availableHeight, boolean overlayMode) {
        BrowserControlsBackend activeBackend = this.backend;
        BrowserControlsConfig activeConfig = this.config;
        if (activeBackend != null) {
            if (activeConfig != null) {
                activeBackend.updateState(this.sessionId, totalHeight, availableHeight, overlayMode);
            }
        }

    }

    /**
     * Needs an attached backend (else IllegalStateException), positive heights, and top plus
     * bottom control height, summed as long to avoid int overflow, strictly below the available
     * height. Example: 56 + 48 = 104 passes for 800 but fails for 100 with
     * IllegalArgumentException.
     */
    public void configure(BrowserControlsConfig config, int fullViewportHeight, int availableViewportHeight, int maximumLogicalHeight, int stabilityMarginHeight, boolean adaptiveHeightAllowed) {
        BrowserControlsBackend activeBackend = this.backend;
        if (activeBackend == null) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 44, 33, 1832));
        } else if (fullViewportHeight > 0 && availableViewportHeight > 0
                && (long) config.getTopHeight() + config.getBottomHeight() < availableViewportHeight) {
            // Config stays null until the backend call returns, so callbacks delivered during
            // configure fail the config check and nextFrameId throws.
            this.config = null;
            this.width = fullViewportHeight;
            this.height = availableViewportHeight;
            this.adopted = false;
            this.surfaceLost = false;
            this.frameCounter = 0L;
            this.frameSeq = 0L;
            this.frameId = 0L;
            // Events tagged with the previous session id are ignored from here on.
            long newSessionId = ++this.sessionId;

            try {
                this.listener.onUnavailable();
                this.backend.configure(newSessionId, fullViewportHeight, availableViewportHeight, config.getTopHeight(), config.getTopMinHeight(), config.getBottomHeight(), config.getBottomMinHeight(), config.isViewportShrinkingEnabled(), maximumLogicalHeight, stabilityMarginHeight, adaptiveHeightAllowed);
                this.config = config;
            } catch (RuntimeException | LinkageError failure) {
                try {
                    this.reset();
                } catch (RuntimeException | LinkageError resetFailure) {
                    failure.addSuppressed(resetFailure);
                }

                throw failure;
            }
        } else {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 0, 44, 1439));
        }
    }

    /**
     * Throws before touching any state when the backend is unsupported. Otherwise reset disables
     * any previous backend first, and the callback object is installed last.
     */
    public void attach(final BrowserControlsBackend newBackend) {
        if (!isBackendSupported(newBackend)) {
            throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 77, 43, 787));
        } else {
            this.reset();
            this.backend = newBackend;
            // reset already bumped generation; bumping again gives this attachment a value no
            // earlier callback object holds.
            final long attachGeneration = ++this.generation;

            try {
                final ViewportController controller = this;
                // Each callback checks in turn the same backend, the same generation, a non-null
                // config and the same session; any mismatch drops the event silently.
                newBackend.setListener(new BrowserControlsBackend.Listener() {
                    private static final short[] stringTable = {2409, 2393, 2372, 2396, 2392, 2382, 2393, 2315, 2376, 2372, 2373, 2399, 2393, 2372, 2375, 2392, 2315, 2393, 2382, 2373, 2383, 2382, 2393, 2370, 2373, 2380, 2315, 2381, 2378, 2370, 2375, 2382, 2383};

                    @Override
                    public void onFrameAdopted(long sessionId, long frameId, long frameSeq, long focusId, long frameCount, int width, int height, float topOffset, float bottomOffset) {
                        if (controller.backend == newBackend) {
                            if (controller.generation == attachGeneration) {
                                BrowserControlsConfig currentConfig = controller.config;
                                if (currentConfig != null) {
                                    if (sessionId == controller.sessionId) {
                                        // only frames issued by nextFrameId are accepted
                                        if (frameCount <= 0L || frameCount > controller.frameCounter) {
                                            return;
                                        }

                                        if (width != controller.width || height != controller.height) {
                                            return;
                                        }

                                        // Non-positive ids are rejected.
                                        if (frameId <= 0L || frameSeq <= 0L || focusId <= 0L) {
                                            return;
                                        }

                                        // With last adopted (5, 3): (4, 9) and (5, 3) are refused,
                                        // while (5, 4) and (6, 1) are accepted; after a surface
                                        // loss (5, 4) is refused too.
                                        if (frameId < controller.frameId) {
                                            return;
                                        }

                                        if (frameId == controller.frameId && (controller.surfaceLost || frameSeq <= controller.frameSeq)) {
                                            return;
                                        }

                                        // Out-of-range offsets are dropped without changing state
                                        // or reporting an error.
                                        boolean offsetValid = ViewportController.isOffsetValid(currentConfig, topOffset, bottomOffset);
                                        if (offsetValid) {
                                            controller.frameId = frameId;
                                            controller.frameSeq = frameSeq;
                                            controller.surfaceLost = false;
                                            controller.adopted = true;
                                            // The frame count is passed on as the viewport id.
                                            controller.listener.onAdopted(topOffset, bottomOffset, frameCount);
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(long sessionId, String error) {
                        if (controller.backend == newBackend) {
                            if (controller.generation == attachGeneration) {
                                BrowserControlsConfig currentConfig = controller.config;
                                if (currentConfig != null) {
                                    if (sessionId == controller.sessionId) {
                                        try {
                                            // reset bumps generation, so this callback object
                                            // ignores every later event; its failure is swallowed
                                            // so the error below is still reported.
                                            controller.reset();
                                        } catch (RuntimeException | LinkageError ignored) {
                                            // the error is reported to the listener below either way
                                        }

                                        // Substitutes a built-in message when the backend gives
                                        // null.
                                        String message = error != null ? error : com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 0, 33, 2347);
                                        controller.listener.onError(message);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onResourcesRequired(long sessionId) {
                        if (controller.backend == newBackend) {
                            if (controller.generation == attachGeneration) {
                                BrowserControlsConfig currentConfig = controller.config;
                                if (currentConfig != null) {
                                    if (sessionId == controller.sessionId) {
                                        // Only adoption is cleared; frame ordering and surfaceLost
                                        // stay as they were.
                                        controller.adopted = false;
                                        controller.listener.onUnavailable();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSurfaceUnavailable(long sessionId) {
                        if (controller.backend == newBackend) {
                            if (controller.generation == attachGeneration) {
                                BrowserControlsConfig currentConfig = controller.config;
                                if (currentConfig != null) {
                                    if (sessionId == controller.sessionId) {
                                        // Unlike onResourcesRequired, this also blocks re-adoption
                                        // under the current frameId.
                                        controller.adopted = false;
                                        controller.surfaceLost = true;
                                        controller.listener.onUnavailable();
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (RuntimeException | LinkageError failure) {
                // A failing setListener leaves no half-attached backend: reset detaches it, and
                // the original failure is rethrown.
                try {
                    this.reset();
                } catch (RuntimeException | LinkageError resetFailure) {
                    failure.addSuppressed(resetFailure);
                }

                throw failure;
            }
        }
    }

    /**
     * Config is compared by identity, not equals, and width and height against the values stored
     * by the last accepted configure.
     */
    public boolean matches(BrowserControlsConfig config, int width, int height) {
        return this.config == config && this.width == width && this.height == height;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public boolean isAttached() {
        return this.backend != null;
    }

    public boolean hasConfig() {
        return this.config != null;
    }

    public boolean isAdopted() {
        return this.adopted;
    }

    /**
     * Throws unless attached and configured; the first call after configure returns 1, and adopted
     * frames must carry a count between 1 and the latest value returned.
     */
    public long nextFrameId() {
        if (this.backend == null || this.config == null) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(stringTable, 120, 25, 1173));
        } else {
            return ++this.frameCounter;
        }
    }

    /**
     * Callbacks arrive from configure, reset and the backend's callbacks, and may run during those
     * calls.
     */
    public interface ViewportListener {
        void onAdopted(float topOffset, float bottomOffset, long viewportId);

        void onUnavailable();

        void onError(String message);
    }
}
