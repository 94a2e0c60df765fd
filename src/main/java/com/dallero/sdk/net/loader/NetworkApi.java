/*
 * Declares the Retrofit GET endpoints. The connectivity probe is relative, so it resolves to
 * serverUrl() + "api/v1/getinternetaccess". The two @Url methods take a full address on each call,
 * which replaces the base URL.
 */
package com.dallero.sdk.net.loader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NetworkApi
{
	@GET("v1/getinternetaccess")
	Call<ResponseBody> getInternetAccess();

	@GET
	Call<ResponseBody> fetchUrl(@Url String fileUrl);

	@GET
	Call<ResponseBody> fetchOtherUrl(@Url String url);
}
