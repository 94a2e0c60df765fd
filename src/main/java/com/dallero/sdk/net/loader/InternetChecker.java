/*
 * Decides reachability in two steps. If there is no active network, the callback gets
 * CODE_NO_NETWORK_CONNECT at once, on the caller's thread. Otherwise a GET to the server's probe
 * endpoint runs asynchronously and its outcome chooses between CODE_HAS_INTERNET_ACCESS and
 * CODE_NO_INTERNET_ACCESS.
 */
package com.dallero.sdk.net.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dallero.sdk.ADView.ADUtils.ErrorCodes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InternetChecker
{
	public static void checkInternet(Context context, final ResultCallback callback){
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if(activeNetworkInfo == null)
			callback.onResult(ErrorCodes.CODE_NO_NETWORK_CONNECT);
		else{

			final NetworkApi networkApi = RetrofitClient.createRetrofit().create(NetworkApi.class);

			Call<ResponseBody> call = networkApi.getInternetAccess();

			call.enqueue(new Callback<ResponseBody>()
			{
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
				{
					// Any reply that carries a body counts as access. A non-2xx reply has a null
					// body and counts as no access, as does a failed call.
					if (response.body() != null)
					{
						callback.onResult(ErrorCodes.CODE_HAS_INTERNET_ACCESS);

					}
					else
					{
						callback.onResult(ErrorCodes.CODE_NO_INTERNET_ACCESS);
					}
				}


				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t)
				{
					callback.onResult(ErrorCodes.CODE_NO_INTERNET_ACCESS);
				}
			});
		}

	}
}
