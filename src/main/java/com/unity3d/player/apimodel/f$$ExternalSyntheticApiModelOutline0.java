/*
 * Holds static helpers that call Android platform constructors directly: builders for measurement
 * web source and trigger requests, signal updates, topic requests and profiling triggers, plus
 * game-state values. Callers get builders back unconfigured and must set fields and call build
 * themselves. One helper reads a class-keyed cache instead, and four do nothing.
 */
package com.unity3d.player.apimodel;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.signals.UpdateSignalsRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.GameState;
import android.net.Uri;
import android.os.ProfilingTrigger;

import java.util.List;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final /* synthetic */ class f$$ExternalSyntheticApiModelOutline0 {
    /**
     * Passes the list and the URI to the builder unchanged and in the same order.
     */
    public static /* synthetic */ WebSourceRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ WebTriggerParams.Builder m(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    public static /* synthetic */ WebTriggerRegistrationRequest.Builder newWebTriggerRegistrationRequestBuilder(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ UpdateSignalsRequest.Builder newUpdateSignalsRequestBuilder(Uri uri) {
        return new UpdateSignalsRequest.Builder(uri);
    }

    public static /* synthetic */ GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * Hands both arguments straight to the two-argument constructor, with no range checks here.
     */
    public static /* synthetic */ GameState m(boolean z, int i) {
        return new GameState(z, i);
    }

    public static /* synthetic */ GameState m(boolean z, int i, int i2, int i3) {
        return new GameState(z, i, i2, i3);
    }

    public static /* synthetic */ ProfilingTrigger.Builder m(int i) {
        return new ProfilingTrigger.Builder(i);
    }

    /**
     * Returns the cache's result for the class as a plain Object, so callers must cast it.
     */
    public static /* synthetic */ Object m(ClassValueCtorCache$cache$1 classValueCtorCache$cache$1, Class cls) {
        return classValueCtorCache$cache$1.get(cls);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static /* synthetic */ void noOp() {
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ void m$2() {
    }

    public static /* synthetic */ void m$3() {
    }
}
