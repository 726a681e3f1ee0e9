/*
 * Adapts ProxyController.mapTestErrorCode to a raw Function; apply casts its argument to
 * ProxyException.Code.
 */
package com.melneza.webkit;

import java.util.function.Function;

public final class ErrorCodeMapper implements Function {
    public ErrorCodeMapper() {
    }

    @Override
    public Object apply(Object code) {
        return ProxyController.mapTestErrorCode((ProxyException.Code) code);
    }
}
