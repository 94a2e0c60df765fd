/*
 * Requests one ad and reports the outcome as broadcasts. requestAd first probes connectivity, and
 * only when access is confirmed does sendAdRequest run. That method registers an ActionCall built
 * around the caller's listener, posts the request, then either starts ADView with the AdObject or
 * broadcasts an error action. The receiver is registered before the call is enqueued, so it is
 * already listening when the Retrofit callback broadcasts the outcome.
 */
package com.dallero.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dallero.sdk.ADView.ADUtils.ADOrientation;
import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADUtils.ActionCall;
import com.dallero.sdk.ADView.ADUtils.ErrorCodes;
import com.dallero.sdk.ADView.ADView;
import com.dallero.sdk.a.stats.LocationHelper;
import com.dallero.sdk.net.loader.InternetChecker;
import com.dallero.sdk.net.loader.ResultCallback;
import com.dallero.sdk.net.loader.RetrofitClient;
import com.dallero.sdk.storage.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdRequester
{
	/**
	 * Lists every action the receiver accepts. This class only sends the request-outcome actions;
	 * the click, close, completion and UNREGISTER actions are sent by other code.
	 */
	private static IntentFilter buildResultFilter()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.dallero.sdk.AdView.response_success");
		filter.addAction("com.dallero.sdk.AdView.internal_error");
		filter.addAction("com.dallero.sdk.AdView.bad_token_used");
		filter.addAction("com.dallero.sdk.AdView.no_ad_ready");
		filter.addAction("com.dallero.sdk.AdView.no_ad_available");
		filter.addAction("com.dallero.sdk.View.AD_CLICKED");
		filter.addAction("com.dallero.sdk.View.AD_CLOSED");
		filter.addAction("com.dallero.sdk.View.AD_CLOSED_AFTER_VIDEO_COMPLETED");
		filter.addAction("com.dallero.sdk.View.AD_CLOSED_ON_VIDEO_VIEW");
		filter.addAction("com.dallero.sdk.View.view_complete_ad");
		filter.addAction("com.dallero.sdk.AdView.UNREGISTER");

		return filter;
	}


	/**
	 * This entry point always requests portrait orientation. Any probe result other than
	 * CODE_HAS_INTERNET_ACCESS, including no network at all, goes straight to the listener as
	 * noInternetAccess, and no receiver is registered in that case.
	 */
	public static void requestAd(final Activity activity, final int adType, final ADResultListener listener, final boolean closeEnable)
	{
		InternetChecker.checkInternet(activity, new ResultCallback()
		{
			@Override
			public void onResult(int resultCode)
			{
				if (resultCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
				{
					sendAdRequest(activity, adType, ADOrientation.ORIENTATION_PORTRAIT, listener, closeEnable);
				}
				else
					listener.onAdResult(ADResultListener.ADResult.noInternetAccess);
			}
		});
	}

	private static void sendAdRequest(final Activity activity, final int adType, int orientation,final ADResultListener listener, final boolean closeEnable)
	{
		final String token = SettingsStore.getToken(activity);
		final int deviceId = SettingsStore.getDeviceId(activity);
		// Asks LocationHelper for the last location before lat and lon are read from SettingsStore
		// for the request below.
		LocationHelper.getLastLocation(activity);

		final AdApi adApi = RetrofitClient.createRetrofit().create(AdApi.class);
		final boolean isTestMode = SettingsStore.isTestMode(activity);

		final ActionCall receiver = new ActionCall(listener);
		// Android 13 (TIRAMISU) and later accept the RECEIVER_NOT_EXPORTED flag, which stops the
		// receiver from taking broadcasts sent by other apps. Older versions use the two-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			activity.registerReceiver(receiver, buildResultFilter(), Context.RECEIVER_NOT_EXPORTED);
		else
			activity.registerReceiver(receiver, buildResultFilter());
		// The int arguments become text by concatenation to fit the String form fields. For
		// example, adType 2 is sent as "2" and deviceId 57 as "57".
		adApi.requestAd(adType+"", orientation+"", token, activity.getPackageName(), isTestMode, deviceId+"", SettingsStore.getLat(activity), SettingsStore.getLon(activity)).enqueue(new Callback<AdObject>()
		{
			@Override
			public void onResponse(Call<AdObject> call, Response<AdObject> response)
			{
				String eventMessage = "";
				// Retrofit gives a null body for non-2xx replies, and that case is reported as
				// internal_error.
				if (response.body() != null)
				{
					final AdObject adObject = response.body();
					final int responseCode = adObject.getResponseCode();
					// On success, ADView starts with the AdObject as the Parcelable extra
					// "KEY_AD_OBJECT" plus the closeEnable flag, and response_success is
					// broadcast.
					final int type = ErrorCodes.serverResponseType(responseCode);
					if (type == ErrorCodes.RESPONSE_SUCCESS)
					{
						final Intent adView = new Intent(activity, ADView.class);
						adView.putExtra("KEY_AD_OBJECT", adObject);
						adView.putExtra("closeEnable", closeEnable);
						activity.startActivity(adView);
						eventMessage = "com.dallero.sdk.AdView.response_success";
					}
					else if (type == ErrorCodes.RESPONSE_SYSTEM_ERROR)
					{
						eventMessage = "com.dallero.sdk.AdView.internal_error";
					}
					else if (type == ErrorCodes.RESPONSE_USER_ERROR)
					{
						// User errors are split by exact code into bad-token, no-ad-available and
						// no-ad-ready actions.
						if (responseCode == ErrorCodes.CODE_TOKEN_NOT_FOUND)
						{
							eventMessage = "com.dallero.sdk.AdView.bad_token_used";
						}
						else if (responseCode == ErrorCodes.CODE_NO_AD_AVAILABLE)
						{
							eventMessage = "com.dallero.sdk.AdView.no_ad_available";
						}
						else if (responseCode == ErrorCodes.CODE_NO_AD_READY)
						{
							eventMessage = "com.dallero.sdk.AdView.no_ad_ready";
						}
					}
				}
				else
					eventMessage = "com.dallero.sdk.AdView.internal_error";
				// Every branch ends in one broadcast of an action-only Intent, which the receiver
				// registered above accepts.
				activity.sendBroadcast(new Intent(eventMessage));
			}

			@Override
			public void onFailure(Call<AdObject> call, Throwable t)
			{
				// Retrofit calls onFailure for I/O errors and for replies that cannot be
				// converted. Both are reported as internal_error.
				activity.sendBroadcast(new Intent("com.dallero.sdk.AdView.internal_error"));
				t.printStackTrace();
			}
		});
	}

}
