/*
 * Implements ResultMapper over a JSONObject, an int and a long captured at construction, passing
 * them in order plus apply's JSONObject to a static IntentServicesQuery method.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda3 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONObject f$0;
    /**
     * The int and long are copied by value when the mapper is built.
     */
    public final /* synthetic */ int f$1;
    public final /* synthetic */ long f$2;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda3(JSONObject jSONObject, int i, long j) {
        this.f$0 = jSONObject;
        this.f$1 = i;
        this.f$2 = j;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$yEBghxCwwHwvrQjeM31sahKgYOY(this.f$0, this.f$1, this.f$2, jSONObject);
    }
}
