/*
 * Initialization listener: onSuccess and onFailure must be implemented, and the progress and
 * kernel-update hooks default to doing nothing.
 */
package com.melneza.webkit;

public interface InitializationCallback {
	default void onKernelUpdateRequired() {
	}

	default void onProgress(InitializationProgress progress) {
	}

	void onSuccess(InitializationResult result);

	void onFailure(InitializationError error);
}
