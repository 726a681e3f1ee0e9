package com.melneza.webkit;

/**
 * Which engine an EngineInfo describes.
 */
public enum EngineType {
    SYSTEM,
    /** The delivered engine (the Xbs kernel). */
    XBS
}
