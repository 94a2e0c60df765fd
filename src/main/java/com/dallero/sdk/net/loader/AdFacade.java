/*
 * Gives the SDK one static entry point and forwards each task to the class that performs it. Image
 * loading goes to ImageLoader, ad requests to AdRequester, device, install, removal and ad-event
 * reports to StatsReporter, and prize lookups to PrizeRequester. The class keeps no state of its
 * own; each method returns whatever its delegate returns.
 */
package com.dallero.sdk.net.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallero.sdk.ADView.ADUtils.ADPrizeListener;
import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.a.prize.PrizeRequester;
import com.dallero.sdk.a.stats.DeviceInfo;
import com.dallero.sdk.a.stats.ImageLoader;
import com.dallero.sdk.a.stats.StatsReporter;
import com.dallero.sdk.api.AdRequester;
import com.dallero.sdk.storage.PackageRecord;
import com.dallero.sdk.storage.ResourceFiles;

public class AdFacade {
    //download and show image in imageview
    public static Bitmap loadImage(String imageURL, ImageView holder){
       return ImageLoader.loadImage(imageURL,holder);
    }

    //download and show image in ImageView with ProgressBar
    public static Bitmap loadImageWithProgress(String imageURL,ImageView holder,ProgressBar progressBar){
       return ImageLoader.loadImageWithProgress(imageURL,holder,progressBar);
    }

    //request and show ad
    public static void loadAd(final Activity activity,final int adType,final ADResultListener listener,final boolean closeEnable){
        // AdRequester checks connectivity before requesting and reports every outcome through the
        // listener.
        AdRequester.requestAd(activity,adType,listener,closeEnable);
    }

    //fetch resources for ads
    public static void downloadResources(final Activity activity,String token){
        // The archive URL is built from the server base, giving serverUrl() followed by
        // "img/Resources.zip". The device-info report is sent on every call, whether or not the
        // download was needed.
        downloadIfNeeded(RetrofitClient.serverUrl()+"img/Resources.zip",activity);
        //fetchInformation for Stat
        DeviceInfo.sendDeviceInfo(activity,token);
    }

    //save device information
    public static void registerDevice(final Activity activity,String brand,String model,String serial,String version,String sdk,int width,int height,double screenSize,String operatorName){
        // Forwards the caller-supplied device details unchanged. The facade does not read any of
        // them from the device itself.
        StatsReporter.registerDevice(activity,brand,model,serial,version,sdk,width,height,screenSize,operatorName);
    }

    //send ad event
    public static void reportAdEvent(Context context,int adId,int multimediaId,int bid){
        // The adId, multimediaId and bid values match the getters on AdObject, so a shown ad's
        // values can be passed straight through.
        StatsReporter.reportStat(context,adId,multimediaId,bid);
    }

    //request the prize of a package
    public static void requestPrize(Context context,String packageName,ADPrizeListener listener){
        PrizeRequester.requestPrize(context,packageName,listener);
    }

    //report installed package record
    public static void reportInstall(final Context context,final PackageRecord record) {
        StatsReporter.reportInstallStat(context,record);
    }

    //download resources if they are not stored yet
    public static void downloadIfNeeded(String url, Context context) {
        // Fetches only when ResourceFiles reports that no resources are stored. Otherwise nothing
        // is downloaded, so repeated calls cost only that check.
        if (!ResourceFiles.hasResources(context))
            StatsReporter.fetchResource(context,url);
    }

    //report removed package record
    public static void reportRemove(final Context context,final PackageRecord record){
        StatsReporter.reportRemoveStat(context,record);
    }
}
