/*
 * Implements ResultMapper by binding three JSONObjects at construction and forwarding them,
 * followed by the JSONObject passed to apply, to a static IntentServicesQuery method whose result
 * it returns.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda12 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    public final /* synthetic */ JSONObject f$1;
    public final /* synthetic */ JSONObject f$2;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda12(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
        this.f$0 = jSONObject;
        this.f$1 = jSONObject2;
        this.f$2 = jSONObject3;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        // The incoming object is always the last argument, after f$0, f$1 and f$2.
        return IntentServicesQuery.$r8$lambda$ZXNgDDP80WIdyxILLLdOeisCa8g(this.f$0, this.f$1, this.f$2, jSONObject);
    }
}
