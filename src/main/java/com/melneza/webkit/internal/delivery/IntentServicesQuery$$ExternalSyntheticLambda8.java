/*
 * Implements ResultMapper over two JSONObjects stored at construction; apply passes f$0, f$1 and
 * its JSONObject argument, in that order, to a static IntentServicesQuery method and returns the
 * result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda8 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    public final /* synthetic */ JSONObject f$1;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda8(JSONObject jSONObject, JSONObject jSONObject2) {
        this.f$0 = jSONObject;
        this.f$1 = jSONObject2;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$GSA3sfQgcOuki1fnub_6eVcHfnE(this.f$0, this.f$1, jSONObject);
    }
}
