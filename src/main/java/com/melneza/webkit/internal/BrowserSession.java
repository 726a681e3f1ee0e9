package com.melneza.webkit.internal;

/**
 * One engine of the runtime: the factory that makes its backends and cookie manager, and whether
 * the runtime has finished initializing it.
 */
public final class BrowserSession {
    public final EngineFactory engine;
    private volatile boolean ready;

    public BrowserSession(EngineFactory engine) {
        this.engine = engine;
    }

    public boolean isReady() {
        return ready;
    }

    public void markReady() {
        ready = true;
    }
}
