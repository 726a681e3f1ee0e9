/*
 * Implements ResultMapper for one IntentServicesQuery instance: apply forwards that instance and
 * its JSONObject argument to a static IntentServicesQuery method and returns the result unchanged.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda10 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ IntentServicesQuery f$0;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda10(IntentServicesQuery intentServicesQuery) {
        this.f$0 = intentServicesQuery;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$yZJhYQRJzhkXNjhdkWbQ_78hTA4(this.f$0, jSONObject);
    }
}
