/*
 * Holds an immutable geographic position for a profile, validated once at construction so no
 * instance with an out-of-range value can exist. The constructor rejects each bad value with an
 * IllegalArgumentException whose message comes from StringDecoder.decode over the shared short
 * table. It then stores the three doubles with negative zero folded to positive zero. Equality and
 * hashing both run over those stored doubles, and the folding keeps the two consistent.
 */
package com.melneza.webkit;


import java.util.Objects;

import lombok.Getter;


/**
 * Geolocation values of a profile: latitude, longitude and accuracy in meters.
 */
@Getter
public final class ProfileGeolocation {
    // Encoded exception messages
    private static final short[] ENCODED_MESSAGES = {628, 598, 598, 576, 583, 596, 598, 588, 533, 600, 576, 582, 577,
            533, 599, 592, 533, 595, 604, 603, 604, 577, 592, 533, 596, 603, 593, 533, 603, 602, 603, 603, 592, 594,
            596, 577, 604, 579, 592, 1027, 1056, 1057, 1064, 1062, 1083, 1082, 1067, 1066, 1135, 1058, 1082, 1084,
            1083, 1135, 1069, 1066, 1135, 1065, 1062, 1057, 1062, 1083, 1066, 1135, 1070, 1057, 1067, 1135, 1062, 1057,
            1135, 1044, 1122, 1150, 1143, 1151, 1123, 1135, 1150, 1143, 1151, 1042, 750, 707, 726, 715, 726, 727, 710,
            711, 642, 719, 727, 721, 726, 642, 704, 711, 642, 708, 715, 716, 715, 726, 711, 642, 707, 716, 710, 642,
            715, 716, 642, 761, 655, 667, 658, 654, 642, 667, 658, 767};
    private final double latitude;
    private final double longitude;
    private final double accuracyMeters;

    public ProfileGeolocation(double latitude, double longitude, double accuracyMeters) {
        // The isFinite test is what rejects NaN, since every comparison with NaN is false and the
        // range checks alone would let it through; it also rejects both infinities.
        if (!Double.isFinite(latitude) || latitude < -90.0 || latitude > 90.0) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_MESSAGES, 82, 40, 674));
        }
        if (!Double.isFinite(longitude) || longitude < -180.0 || longitude > 180.0) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_MESSAGES, 39, 43, 1103));
        }
        if (!Double.isFinite(accuracyMeters) || accuracyMeters < 0.0) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_MESSAGES, 0, 39, 565));
        }
        // Store -0.0 as 0.0
        this.latitude = latitude == 0.0 ? 0.0 : latitude;
        // The folding matters because equals uses Double.compare, which orders -0.0 below 0.0.
        // Since -0.0 == 0.0 is true, the ternary rewrites it to +0.0, so a value built with -0.0
        // equals one built with 0.0. Accuracy shows the same case: -0.0 passes the "< 0.0" check
        // and is stored as 0.0.
        this.longitude = longitude == 0.0 ? 0.0 : longitude;
        this.accuracyMeters = accuracyMeters == 0.0 ? 0.0 : accuracyMeters;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProfileGeolocation)) {
            return false;
        }
        ProfileGeolocation geolocation = (ProfileGeolocation) o;
        return Double.compare(latitude, geolocation.latitude) == 0
                && Double.compare(longitude, geolocation.longitude) == 0
                && Double.compare(accuracyMeters, geolocation.accuracyMeters) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, accuracyMeters);
    }

}
