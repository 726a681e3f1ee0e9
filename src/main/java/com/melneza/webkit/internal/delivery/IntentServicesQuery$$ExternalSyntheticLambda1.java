/*
 * Implements ResultMapper by passing a JSONObject fixed at construction, followed by the
 * JSONObject given to apply, to a static IntentServicesQuery method and returning its result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda1 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda1(JSONObject jSONObject) {
        this.f$0 = jSONObject;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$aZRVqjy_e88q5DZ71zgljQjGsJk(this.f$0, jSONObject);
    }
}
