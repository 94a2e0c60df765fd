/*
 * Declares the ad request for Retrofit. It is a form-encoded POST to "getad", resolved under
 * RetrofitClient's "api/" base URL, and Gson maps the JSON reply into an AdObject.
 */
package com.dallero.sdk.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdApi
{
	@FormUrlEncoded
	@POST("getad")
	Call<AdObject> requestAd(@Field("adType") String adType,
							@Field("orientation") String orientation,
							@Field("token") String token,
							@Field("packageName") String packageName,
							@Field("isTestMode") boolean isTestMode,
							@Field("deviceId") String deviceId,
							@Field("lat") String lat,
							@Field("lon") String lon);
}
