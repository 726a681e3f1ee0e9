/*
 * Holds the engine type and the SDK version, engine version and build id as immutable values,
 * rejects null for each of them, and renders a summary in toString.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.delivery.StringDecoder;

import java.util.Objects;


public final class EngineInfo {
	private static final short[] encodedStrings = {
		1330, 1337, 1328, 1342, 1337, 1330, 1283, 1326, 1319, 1330, 1046, 1025, 1038, 1075, 1024, 1047, 
		1046, 1036, 1034, 1035, 1089, 1098, 1091, 1101, 1098, 1089, 1138, 1089, 1110, 1111, 1101, 1099, 
		1098, 2363, 2348, 2352, 2357, 2365, 2320, 2365, 2852, 2831, 2822, 2824, 2831, 2820, 2856, 2831, 
		2823, 2830, 2842, 1132, 1120, 1061, 1070, 1063, 1065, 1070, 1061, 1046, 1061, 1074, 1075, 1065, 
		1071, 1070, 1149, 1127, 2873, 2866, 2878, 2940, 2923, 2935, 2930, 2938, 2903, 2938, 2851, 2873, 
		350, 260
	};

	private final String buildId;
	private final String engineVersion;
	private final EngineType engineType;
	private final String sdkVersion;

	/**
	 * Each argument passes through Objects.requireNonNull, so a null throws NullPointerException
	 * with a decoded message, and the getters never return null.
	 */
	public EngineInfo(EngineType engineType, String sdkVersion, String engineVersion, String buildId) {
		this. engineType = Objects. requireNonNull(engineType, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 10, 1367));
		this. sdkVersion = Objects. requireNonNull(sdkVersion, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 10, 10, 1125));
		this. engineVersion = Objects. requireNonNull(engineVersion, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 20, 13, 1060));
		this. buildId = Objects. requireNonNull(buildId, StringDecoder. decodeShorts(encodedStrings, 33, 7, 2393));
	}

	public String getBuildId() {
		return buildId;
	}

	public EngineType getEngineType() {
		return engineType;
	}

	public String getEngineVersion() {
		return engineVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	@Override
	public String toString() {
		// Interleaves fixed decoded text with engineType, engineVersion and buildId; sdkVersion is
		// not included in the output.
		StringBuilder builder = new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 40, 11, 2913));
		builder. append(engineType);
		builder. append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 51, 17, 1088));
		builder. append(engineVersion);
		builder. append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 68, 12, 2846));
		builder. append(buildId);
		builder. append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 80, 2, 377));
		return builder. toString();
	}
}
