/*
 * Implements ResultMapper over an IntentServicesQuery instance, a JSONObject and a string fixed at
 * construction; apply forwards all three, then its own JSONObject argument, to a static
 * IntentServicesQuery method and returns the result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda4 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ IntentServicesQuery f$0;
    public final /* synthetic */ JSONObject f$1;
    public final /* synthetic */ String f$2;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda4(IntentServicesQuery intentServicesQuery, JSONObject jSONObject, String str) {
        this.f$0 = intentServicesQuery;
        this.f$1 = jSONObject;
        this.f$2 = str;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$KoDUt_voBsy5eWhv0hRssqeML0s(this.f$0, this.f$1, this.f$2, jSONObject);
    }
}
