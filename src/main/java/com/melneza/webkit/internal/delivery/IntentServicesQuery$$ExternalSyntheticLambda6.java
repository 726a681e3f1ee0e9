/*
 * Implements ResultMapper over two JSONObjects held from construction; apply forwards them in
 * order, then its JSONObject argument, to a static IntentServicesQuery method and returns its
 * result.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda6 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    public final /* synthetic */ JSONObject f$1;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda6(JSONObject jSONObject, JSONObject jSONObject2) {
        this.f$0 = jSONObject;
        this.f$1 = jSONObject2;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$kltiq_wKAdo1k_QX5IKxxGGOavc(this.f$0, this.f$1, jSONObject);
    }
}
