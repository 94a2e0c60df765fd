/*
 * Static entry point for the SDK. initialize stores the token and starts resource downloads. The
 * show methods hand requests to AdFacade.loadAd, which reports back through the given
 * ADResultListener. The token, interval, test mode and shown counter are read and written through
 * SettingsStore using the activity or context passed in.
 */
package com.dallero.sdk.ADView;

import android.app.Activity;
import android.content.Context;

import com.dallero.sdk.ADView.ADUtils.ADPrizeListener;
import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.net.loader.AdFacade;
import com.dallero.sdk.storage.SettingsStore;

/**
 * Dallero APIs include show ad (interstitial and ads type) and ad prize
 * API for show ad only set and transfer parameters for createAd method.
 *
 * client calls setTestEnable to show test ads for testing
 **/

public class Dallero {


    /**
     * Set only by initialize; setAdShowInterval relies on it, so that call must come after
     * initialize.
     */
    private static Activity mBaseActivity;

    public static void checkPrize(final Activity activity, final String packageName,
                                  final ADPrizeListener adPrizeListener) {

        AdFacade.requestPrize(activity, packageName, adPrizeListener);
    }

    /**
     * The public cancelable flag becomes AdFacade's closeEnable argument.
     */
    private static void createNewAd(Activity activity, int adType,
                                    ADResultListener adResultListener, boolean closeEnable) {
        AdFacade.loadAd(activity, adType, adResultListener, closeEnable);
    }


    public static void initialize(Activity activity, String token) {
        if (activity == null)
            throw new IllegalArgumentException("activity must not null");

        // Empty and null tokens are both rejected before anything is stored.
        if (token == null || "".equalsIgnoreCase(token)) {
            throw new IllegalArgumentException("token must not null.");
        }


        mBaseActivity = activity;
        SettingsStore.setToken(activity, token);
        AdFacade.downloadResources(activity, token);
    }


    public static void setAdShowInterval(final int interval) {
        SettingsStore.setInterval(mBaseActivity, interval);
    }

    public static void setTestEnable(final Context context, boolean isTest) {
        SettingsStore.setTestMode(context, isTest);
    }

    public static void showAd(final Activity activity, final int adType,
                              final boolean cancelable,
                              final ADResultListener resultListener) {
        createNewAd(activity, adType, resultListener, cancelable);
    }


    public static boolean showInterstitialAd(final Activity activity,
                                             final int adType,
                                             final boolean cancelable,
                                             final ADResultListener resultListener) {
        boolean interstitial = false;

        // The counter is incremented before the test. With interval 3, counts 1 and 2 return
        // false, while count 3 loads an ad and returns true. An interval of 0 makes the modulo
        // throw ArithmeticException.
        SettingsStore.incrementNumberPassed(activity);
        if (SettingsStore.getNumberPassed(activity)
                % SettingsStore.getInterval(activity) == 0) {
            createNewAd(activity, adType, resultListener, cancelable);
            interstitial = true;
        }

        return interstitial;
    }


}
