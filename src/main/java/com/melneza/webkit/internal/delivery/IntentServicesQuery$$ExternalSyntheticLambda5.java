/*
 * Implements ResultMapper over two JSONArrays, a boolean and a JSONObject captured at
 * construction; apply hands them in that order, followed by its own JSONObject argument, to a
 * static IntentServicesQuery method and returns what it gives back.
 */
package com.melneza.webkit.internal.delivery;

import org.json.JSONArray;
import org.json.JSONObject;

public final /* synthetic */ class IntentServicesQuery$$ExternalSyntheticLambda5 implements IntentServicesQuery.ResultMapper {
    public final /* synthetic */ JSONArray f$0;
    public final /* synthetic */ JSONArray f$1;
    /**
     * The boolean is copied by value at construction, unlike the array and object references
     * beside it.
     */
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ JSONObject f$3;

    public /* synthetic */ IntentServicesQuery$$ExternalSyntheticLambda5(JSONArray jSONArray, JSONArray jSONArray2, boolean z, JSONObject jSONObject) {
        this.f$0 = jSONArray;
        this.f$1 = jSONArray2;
        this.f$2 = z;
        this.f$3 = jSONObject;
    }

    @Override
    public final Object apply(JSONObject jSONObject) {
        return IntentServicesQuery.$r8$lambda$PUyaYjfjYVkYYOsKqMfyc8DqK5I(this.f$0, this.f$1, this.f$2, this.f$3, jSONObject);
    }
}
