/*
 * Sends device registration, ad-event, install, uninstall and resource-download requests to the
 * server. Each public method runs InternetChecker first and calls its private counterpart only on
 * a CODE_HAS_INTERNET_ACCESS result. The private method builds the request from SettingsStore
 * values such as the token, device id and stored location, then enqueues it. On a success code the
 * callbacks update local state: registration stores the device id, an install report marks the
 * package record installed, a removal report deletes the record, and the StateStore counters are
 * cleared. Any other check result drops the request without retrying.
 */
package com.dallero.sdk.a.stats;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dallero.sdk.ADView.ADUtils.ErrorCodes;
import com.dallero.sdk.net.loader.InternetChecker;
import com.dallero.sdk.net.loader.NetworkApi;
import com.dallero.sdk.net.loader.ResultCallback;
import com.dallero.sdk.net.loader.RetrofitClient;
import com.dallero.sdk.storage.PackageDbHelper;
import com.dallero.sdk.storage.PackageRecord;
import com.dallero.sdk.storage.ResourceFiles;
import com.dallero.sdk.storage.SettingsStore;
import com.dallero.sdk.ui.util.StateStore;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsReporter {
    /**
     * The registered id is known only once the server replies, so code that reads
     * SettingsStore.getDeviceId right after this call still sees the old value.
     */
    public static void registerDevice(final Activity activity, final String brand, final String model, final String serial, final String version, final String sdk, final int width, final int height, final double screenSize, final String operatorName) {
        InternetChecker.checkInternet(activity, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    sendDeviceId(activity, brand, model, serial, version, sdk, width, height, screenSize, operatorName);
            }
        });
    }

    /**
     * The StateStore counts are read when the request is built, after the internet check returns,
     * not when this method is called.
     */
    public static void reportStat(final Context context, final int adId, final int multimediaId, final int bid) {
        InternetChecker.checkInternet(context, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    sendStat(context, adId, multimediaId, bid);

            }
        });

    }

    public static void reportRemoveStat(final Context context, final PackageRecord record) {
        InternetChecker.checkInternet(context, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    sendRemoveStat(context, record);
            }
        });
    }

    /**
     * The downloaded body is handed as a stream to ResourceFiles.saveResourceZip; a failed
     * download does nothing.
     */
    public static void fetchResource(final Context context, final String url) {
        InternetChecker.checkInternet(context, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    downloadResource(context, url);
            }
        });
    }


    /**
     * Clears StateStore through clearAll; the stat senders call this after a success reply, and
     * also after a transport failure.
     */
    private static void resetState(Context context) {
        StateStore.clearAll(context);
    }


    public static void reportInstallStat(final Context context, final PackageRecord record) {
        InternetChecker.checkInternet(context, new ResultCallback() {
            @Override
            public void onResult(int responseInternetCheckCode) {
                if (responseInternetCheckCode == ErrorCodes.CODE_HAS_INTERNET_ACCESS)
                    reportInstallStatNow(context, record);
            }
        });
    }


    //region PRIVATE_METHODS


    private static void sendDeviceId(final Activity activity, String brand, String model, String serial, String version, String sdk, int width, int height, double screenSize, String operatorName) {
        // Formats with two decimals in the default locale, so 4.589 becomes "4.59", or "4,59" in
        // locales that use a decimal comma.
        String screen = String.format("%.02f", screenSize);
        StatsApi statsApi = RetrofitClient.createRetrofit().create(StatsApi.class);
        // The os field is always "0", and lat and lon are read from SettingsStore now, so a
        // location written later by the single-update listener is not included.
        Call<InitResponse> call = statsApi.setDeviceId(brand,
                model,
                serial,
                version,
                sdk,
                "0",
                "" + width,
                "" + height,
                screen,
                operatorName,
                SettingsStore.getLat(activity),
                SettingsStore.getLon(activity)
        );

        call.enqueue(new Callback<InitResponse>() {
            @Override
            public void onResponse(Call<InitResponse> call, Response<InitResponse> response) {

                if (response.body() != null) {
                    InitResponse initResponse = response.body();
                    // Only a response code that ErrorCodes classes as success stores the id; any
                    // other reply, a missing body or a failure leaves the stored id unchanged.
                    if (ErrorCodes.serverResponseType(initResponse.getResponseCode()) == ErrorCodes.RESPONSE_SUCCESS)
                        SettingsStore.setDeviceId(activity, initResponse.getDeviceId());
                }
            }

            @Override
            public void onFailure(Call<InitResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private static void sendStat(final Context context, int adId, int multimediaId, int bid) {

        // Refreshes the stored location first, so the lat and lon read below are as current as the
        // last known fix allows.
        LocationHelper.getLastLocation(context);

        // actionType counts how many of view, click and install have a count of exactly 1, giving
        // a value from 0 to 3; a count of 2 or more adds nothing.
        int actionType = 0;

        StatsApi statsApi = RetrofitClient.createRetrofit().create(StatsApi.class);

        String token = SettingsStore.getToken(context);

        int deviceId = SettingsStore.getDeviceId(context);


        if (StateStore.getViewCount(context) == 1)
            actionType++;

        if (StateStore.getClickCount(context) == 1)
            actionType++;

        if (StateStore.getInstallCount(context) == 1)
            actionType++;

        // Each flag is true only for a count of exactly 1.
        boolean shared = StateStore.getShareCount(context) == 1;
        boolean saved = StateStore.getBookmarkCount(context) == 1;
        boolean muted = StateStore.getMutedCount(context) == 1;

        boolean flagView25 = StateStore.getView25Count(context) == 1;
        boolean flagView50 = StateStore.getView50Count(context) == 1;
        boolean flagView75 = StateStore.getView75Count(context) == 1;


        // Maps the flags to a stage: 0 without View25; 1 with View25 but not View50; 2 with View50
        // but not View75; 3 with View75 and actionType 0; otherwise 4. For example, with all three
        // flags set and one click counted, actionType is 1 and the stage is 4.
        int viewedPercent = !flagView25 ? 0 :
                flagView25 && !flagView50 ? 1 :
                        flagView50 && !flagView75 ? 2 :
                                flagView75 && actionType == 0 ? 3 : 4;


        boolean isTestMode = SettingsStore.isTestMode(context);


        // packageName is the host app's own package name.
        Call<StatResponse> call = statsApi.setStat(token, context.getPackageName(), adId,
                deviceId, multimediaId, isTestMode, actionType, shared, saved, muted, bid,
                SettingsStore.getLat(context), SettingsStore.getLon(context), viewedPercent
        );

        call.enqueue(new Callback<StatResponse>() {
            @Override
            public void onResponse(Call<StatResponse> call, Response<StatResponse> response) {
                if (response.body() != null) {
                    // Counters are cleared only on a success code; a reply with another code or no
                    // body keeps them, so they are read again by the next report.
                    if (ErrorCodes.serverResponseType(response.body().getResponseCode()) == ErrorCodes.RESPONSE_SUCCESS) {
                        resetState(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatResponse> call, Throwable t) {
                // A transport failure clears the counters as well, so events counted before it are
                // not included in a later report.
                resetState(context);
                t.printStackTrace();
            }
        });
    }


    private static void downloadResource(final Context context, String url) {

        NetworkApi api = RetrofitClient.createRetrofit().create(NetworkApi.class);
        Call<ResponseBody> call = api.fetchOtherUrl(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // saveResourceZip reads the response body's stream directly; a response without a
                // body, or a failure, saves nothing.
                if (response.body() != null) {
                    InputStream is = response.body().byteStream();
                    ResourceFiles.saveResourceZip(context, is);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    private static void reportInstallStatNow(final Context context, final PackageRecord record) {
        StatsApi statsApi = RetrofitClient.createRetrofit().create(StatsApi.class);
        String token = SettingsStore.getToken(context);
        int deviceId = SettingsStore.getDeviceId(context);
        // Prize eligibility is stored as an int on the record; only the value 1 sends true.
        boolean prizeEnabled = record.getPrizeEnable() == 1;
        String installedPackage = record.getPackageName();
        final PackageDbHelper dbHelper = new PackageDbHelper(context);
        Call<StatResponse> call = statsApi.setInstallStat(
                token,
                context.getPackageName(), record.getAdvId(),
                deviceId,
                record.getMultimediaId(),
                prizeEnabled,
                installedPackage,
                SettingsStore.getLat(context), SettingsStore.getLon(context)
        );
        // On success the record is marked installed by its id and then the counters are cleared; a
        // failure only clears the counters, and the record stays unmarked.
        call.enqueue(new Callback<StatResponse>() {
            @Override
            public void onResponse(Call<StatResponse> call, Response<StatResponse> response) {
                if (response.body() != null) {
                    Log.d("install stat", "onResponse() called with: call = [" + call.toString() + "], response = [" + response.toString() + "]");
                    if (ErrorCodes.serverResponseType(response.body().getResponseCode()) == ErrorCodes.RESPONSE_SUCCESS) {
                        Log.d("Install stat", "Install stat success");
                        dbHelper.markInstalled(record.getId());
                        resetState(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatResponse> call, Throwable t) {
                resetState(context);
            }
        });
    }


    private static void sendRemoveStat(final Context context, final PackageRecord record) {

        // The helper is created before the call so that the callback can delete the record once
        // the server confirms.
        final PackageDbHelper dbHelper = new PackageDbHelper(context);

        int deviceId = SettingsStore.getDeviceId(context);

        LocationHelper.getLastLocation(context);

        StatsApi statsApi = RetrofitClient.createRetrofit().create(StatsApi.class);

        // The removed app's package name comes from the record, while packageName is the host
        // app's own.
        Call<StatResponse> call = statsApi.setRemoveStat(
                record.getAdvId(),
                context.getPackageName(),
                deviceId,
                record.getMultimediaId(),
                record.getPackageName(), SettingsStore.getLat(context), SettingsStore.getLon(context)
        );

        call.enqueue(new Callback<StatResponse>() {
            @Override
            public void onResponse(Call<StatResponse> call, Response<StatResponse> response) {
                if (response.body() != null) {
                    if (ErrorCodes.serverResponseType(response.body().getResponseCode()) == ErrorCodes.RESPONSE_SUCCESS) {
                        // Only a success code deletes the local record by id; any other reply
                        // keeps it.
                        dbHelper.deleteById(record.getId());
                        resetState(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatResponse> call, Throwable t) {
                // A failure clears the counters but keeps the record.
                resetState(context);
            }
        });
    }
    //endregion
}
