/*
 * Declares four form-encoded Retrofit POST endpoints. Device registration returns an InitResponse
 * carrying the assigned id; the ad-event, install and uninstall reports each return a
 * StatResponse. Each request sends the form field names given in the annotations, so renaming a
 * Java parameter does not change what the server receives.
 */
package com.dallero.sdk.a.stats;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatsApi {

    /**
     * Every value goes as a string, including screen size and the os field, which StatsReporter
     * fills with "0".
     */
    @FormUrlEncoded
    @POST("v1/setdeviceid")
    Call<InitResponse> setDeviceId(
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("serial") String serial,
            @Field("version") String version,
            @Field("sdk") String sdk,
            @Field("os") String os,
            @Field("screenWidth") String screenWidth,
            @Field("screenHeight") String screenHeight,
            @Field("screenSize") String screenSize,
            @Field("operatorName") String operatorName,
            @Field("lat") String lat,
            @Field("lon") String lon
    );

    /**
     * The parameter saved is sent under the form name bookmarked; booleans and ints are sent in
     * their string form, such as true, or 4 for viewedPercent.
     */
    @FormUrlEncoded
    @POST("v1/setstat")
    Call<StatResponse> setStat(
            @Field("token") String token,
            @Field("packageName") String packageName,
            @Field("adId") int adId,
            @Field("deviceId") int deviceId,
            @Field("multimediaId") int multimediaId,
            @Field("isTestMode") boolean isTestMode,
            @Field("actionCode") int actionCode,
            @Field("shared") boolean shared,
            @Field("bookmarked") boolean saved,
            @Field("muted") boolean muted,
            @Field("bid") int bid,
            @Field("lat") String lat,
            @Field("lon") String lon,
            @Field("viewedPercent") int viewedPercent);


    @FormUrlEncoded
    @POST("v1/setinstallstat")
    Call<StatResponse> setInstallStat(
            @Field("token") String token,
            @Field("packageName") String packageName,
            @Field("advId") int advId,
            @Field("deviceId") int deviceId,
            @Field("multimediaId") int multimediaId,
            @Field("prizeEnable") boolean prizeEnable,
            @Field("installedPackageName") String installedPackageName,
            @Field("lat") String lat,
            @Field("lon") String lon
    );


    /**
     * The ad id comes first here, unlike in the install report, so arguments must follow this
     * order.
     */
    @FormUrlEncoded
    @POST("v1/setremovestat")
    Call<StatResponse> setRemoveStat(
            @Field("advId") int adId,
            @Field("packageName") String packageName,
            @Field("deviceId") int deviceId,
            @Field("multimediaId") int multimediaId,
            @Field("unistalledPackageName") String uninstalledPackageName,
            @Field("lat") String lat,
            @Field("lon") String lon
    );
}
