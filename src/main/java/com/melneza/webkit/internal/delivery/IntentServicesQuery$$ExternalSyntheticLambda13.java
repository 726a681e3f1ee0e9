/*
 * Implements ResultMapper by binding two JSONObjects at construction; apply forwards them in order
 * plus its own JSONObject argument to a static IntentServicesQuery method and returns the result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda13 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    public final /* synthetic */ JSONObject f$1;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda13(JSONObject jSONObject, JSONObject jSONObject2) {
        this.f$0 = jSONObject;
        this.f$1 = jSONObject2;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$yTQ665ZY9S2a08K94eTHXVAdAQo(this.f$0, this.f$1, jSONObject);
    }
}
