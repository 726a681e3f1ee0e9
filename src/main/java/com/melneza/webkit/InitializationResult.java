/*
 * Carries the engine chosen by initialization, the Xbs failure reason and a diagnostic message,
 * and derives from them whether the result is a fallback.
 */
package com.melneza.webkit;


import java.util.Objects;


public final class InitializationResult {
	private static final short[] encodedStrings = {
		1176, 1171, 1178, 1172, 1171, 1176, 1204, 1171, 1179, 1170, 1081, 1059, 1074, 1031, 1056, 1064, 
		1069, 1076, 1075, 1060
	};

	private final EngineInfo engineInfo;
	private final String diagnosticMessage;
	private final InitializationFailure xbsFailure;

	public InitializationResult(EngineInfo engineInfo, InitializationFailure xbsFailure, String diagnosticMessage) {
		// engineInfo and xbsFailure must be non-null and throw NullPointerException otherwise, so
		// isFallback can dereference both without a check.
		this. engineInfo = Objects. requireNonNull(engineInfo, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 10, 1277));
		this. xbsFailure = Objects. requireNonNull(xbsFailure, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 10, 10, 1089));
		// A null message is stored as the empty string, so getDiagnosticMessage never returns
		// null.
		this. diagnosticMessage = diagnosticMessage == null ? "" : diagnosticMessage;
	}

	public String getDiagnosticMessage() {
		return diagnosticMessage;
	}

	public EngineInfo getEngineInfo() {
		return engineInfo;
	}

	public InitializationFailure getXbsFailure() {
		return xbsFailure;
	}

	// True when the system engine is in use because the Xbs engine failed.
	public boolean isFallback() {
		// Both conditions are required: a SYSTEM engine with failure NONE returns false, and so
		// does a non-system engine with any failure.
		if (engineInfo. getEngineType() == EngineType. SYSTEM
				&& xbsFailure!= InitializationFailure. NONE) {
			return true;
		}
		return false;
	}
}
