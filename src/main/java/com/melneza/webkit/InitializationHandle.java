/*
 * Interface with a single detach() operation that implementers define.
 */
package com.melneza.webkit;

public interface InitializationHandle {
	void detach();
}
