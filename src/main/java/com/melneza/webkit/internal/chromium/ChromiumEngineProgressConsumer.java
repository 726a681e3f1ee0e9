/*
 * Adapts a raw Consumer to ChromiumEngineFactory.publishProgress, casting each accepted object to
 * InitializationProgress.Stage.
 */
package com.melneza.webkit.internal.chromium;

import com.melneza.webkit.InitializationProgress;

import java.util.function.Consumer;

public final class ChromiumEngineProgressConsumer implements Consumer {
    @Override
    public final void accept(Object stage) {
        ChromiumEngineFactory.publishProgress((InitializationProgress.Stage) stage);
    }
}
