/*
 * Declares the Retrofit endpoint that posts a device id and a package name as form fields and
 * returns a PrizeResponse.
 */
package com.dallero.sdk.a.prize;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PrizeApi {

    @FormUrlEncoded
    @POST("v1/getprize")
    Call<PrizeResponse> getPrize(
            @Field("deviceId") String deviceId,
            @Field("packageName") String packageName
    );
}
