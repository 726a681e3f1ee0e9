/*
 * Implements ResultMapper over two JSONObjects and a string fixed at construction, forwarding them
 * in that order, followed by the JSONObject given to apply, to a static IntentServicesQuery
 * method.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda14 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    public final /* synthetic */ JSONObject f$1;
    public final /* synthetic */ String f$2;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda14(JSONObject jSONObject, JSONObject jSONObject2, String str) {
        this.f$0 = jSONObject;
        this.f$1 = jSONObject2;
        this.f$2 = str;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        // Nothing is caught here, so an exception from the static method reaches the caller of
        // apply.
        return IntentServicesQuery.$r8$lambda$Onl7E_mQBTHPPz6igrQY8gGDDl8(this.f$0, this.f$1, this.f$2, jSONObject);
    }
}
