/*
 * Asks the server for a prize in two asynchronous steps: requestPrize runs an internet check
 * first, and only when that check reports access does sendPrizeRequest post the stored device id
 * and package name. The listener hears back only from the network step. If the check returns any
 * other code, nothing is sent and the listener is never called.
 */
package com.dallero.sdk.a.prize;

import android.content.Context;

import com.dallero.sdk.ADView.ADUtils.ADPrizeListener;
import com.dallero.sdk.ADView.ADUtils.ErrorCodes;
import com.dallero.sdk.net.loader.InternetChecker;
import com.dallero.sdk.net.loader.ResultCallback;
import com.dallero.sdk.net.loader.RetrofitClient;
import com.dallero.sdk.storage.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrizeRequester {

    public static void requestPrize(final Context context, final String packageName, final ADPrizeListener listener) {

        InternetChecker.checkInternet(context, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    sendPrizeRequest(context, packageName, listener);
            }
        });
    }


    private static void sendPrizeRequest(Context context, String packageName, final ADPrizeListener listener) {

        PrizeApi prizeApi = RetrofitClient.createRetrofit().create(PrizeApi.class);

        // The stored device id is an int turned into a string by concatenation, so a device still
        // holding -1, which DeviceInfo treats as unregistered, is sent as "-1".
        Call<PrizeResponse> call = prizeApi.getPrize("" + SettingsStore.getDeviceId(context), packageName);

        call.enqueue(new Callback<PrizeResponse>() {
            @Override
            public void onResponse(Call<PrizeResponse> call, Response<PrizeResponse> response) {
                // A response with no parsed body, such as a non-2xx reply, and a transport failure
                // are both reported as CODE_NO_INTERNET_ACCESS with a null prize.
                if (response.body() != null)
                    listener.onServerResponse(response.body().getResponseCode(), response.body().getPrize());
                else listener.onServerResponse(ErrorCodes.CODE_NO_INTERNET_ACCESS, null);
            }

            @Override
            public void onFailure(Call<PrizeResponse> call, Throwable t) {
                listener.onServerResponse(ErrorCodes.CODE_NO_INTERNET_ACCESS, null);
            }
        });
    }

}
