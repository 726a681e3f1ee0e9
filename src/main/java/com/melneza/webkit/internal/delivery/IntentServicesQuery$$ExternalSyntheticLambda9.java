/*
 * Implements ResultMapper over one string fixed at construction; apply passes it and then its
 * JSONObject argument to a static IntentServicesQuery method and returns the result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda9 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ String f$0;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda9(String str) {
        this.f$0 = str;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$ahFd1MDWDjh4_NigIhxgeWdtw2M(this.f$0, jSONObject);
    }
}
