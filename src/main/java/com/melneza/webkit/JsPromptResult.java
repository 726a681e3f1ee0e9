/*
 * JsResult subtype that adds an abstract confirm taking a String value.
 */
package com.melneza.webkit;

public abstract class JsPromptResult extends JsResult {
	public abstract void confirm(String value);
}
