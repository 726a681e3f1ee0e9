/*
 * Implements ResultMapper for one IntentServicesQuery instance, which apply passes with its
 * JSONObject argument to a static IntentServicesQuery method; the result is returned unchanged.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda2 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ IntentServicesQuery f$0;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda2(IntentServicesQuery intentServicesQuery) {
        this.f$0 = intentServicesQuery;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$jWjCGjKWb1vXB_4kWZ88bbrE_DM(this.f$0, jSONObject);
    }
}
