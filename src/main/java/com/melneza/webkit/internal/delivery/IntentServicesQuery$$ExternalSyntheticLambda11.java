/*
 * Implements ResultMapper over two strings fixed at construction; apply passes them in order, then
 * its JSONObject argument, to a static IntentServicesQuery method.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda11 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ String f$0;
    public final /* synthetic */ String f$1;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda11(String str, String str2) {
        this.f$0 = str;
        // Keep the argument order, because the static method receives f$0 before f$1.
        this.f$1 = str2;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$qx8_qd_e5K6CYN1O8N8hmiCFQT8(this.f$0, this.f$1, jSONObject);
    }
}
