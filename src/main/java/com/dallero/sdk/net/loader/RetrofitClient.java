/*
 * Builds a new Retrofit instance on every call. Its base URL is serverUrl() + "api/", so a
 * relative path such as "getad" resolves under it, and it uses a lenient Gson converter.
 */
package com.dallero.sdk.net.loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient
{
	/**
	 * The ad server's address: the "dallero.server" system property where it is set, else the
	 * SDK's own server.
	 */
	public static String serverUrl()
	{
		return System.getProperty("dallero.server", "http://203.0.113.10/");
	}

	public static Retrofit createRetrofit()
	{
		// Each call gets its own OkHttpClient, so callers share no connection pool or settings.
		final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		// Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of failing
		// the conversion.
		final Gson gson = new GsonBuilder().setLenient().create();
		return new Retrofit.Builder()
				.baseUrl(serverUrl() + "api/")
				.client(httpClient.build())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}
}
