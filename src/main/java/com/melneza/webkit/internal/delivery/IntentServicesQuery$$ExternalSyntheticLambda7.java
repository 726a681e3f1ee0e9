/*
 * Implements ResultMapper by passing one JSONObject fixed at construction and then the JSONObject
 * given to apply to a static IntentServicesQuery method, returning its result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda7 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda7(JSONObject jSONObject) {
        this.f$0 = jSONObject;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$qyTu_ZoXXtDK7DTH723SpU2Gh_g(this.f$0, jSONObject);
    }
}
