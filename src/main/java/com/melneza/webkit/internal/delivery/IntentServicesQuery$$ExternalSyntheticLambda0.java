/*
 * Implements ResultMapper by handing a static IntentServicesQuery method the query instance and
 * inner mapper bound at construction, followed by the JSONObject given to apply.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda0 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ IntentServicesQuery f$0;
    public final /* synthetic */ IntentServicesQuery.ResultMapper f$1;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda0(IntentServicesQuery intentServicesQuery, IntentServicesQuery.ResultMapper resultMapper) {
        this.f$0 = intentServicesQuery;
        // f$1 is itself a ResultMapper, so one mapper can wrap another.
        this.f$1 = resultMapper;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$RtykBpwAYTAaX1pcw_vN4aqq_ls(this.f$0, this.f$1, jSONObject);
    }
}
