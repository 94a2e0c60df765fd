package com.dallero.unitysdk;

import android.util.Log;

import com.dallero.sdk.ADView.ADUtils.ADPrizeListener;
import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADUtils.ADType;
import com.dallero.sdk.ADView.Dallero;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Bridge called from Unity. Each call uses UnityPlayer.currentActivity and reports back by
 * UnitySendMessage.
 */
public class DalleroUnity extends UnityPlayerActivity {


    // Kept static so the callbacks can read them later
    static String onCheckPrizeMethodName = "";
    /**
     * One callback name per operation, but gameObject is shared. The latest call of any method
     * redirects every pending callback to its game object.
     */
    static String onShowInterstitialAdFinishedMethodName = "";
    static String onShowAdFinishedMethodName = "";
    static String gameObject = null;


    public static void initialize(String token) {
        Log.d("Unity in java", " INITILIAZE IS CALLED");
        // The token is passed to the SDK unchanged.
        Dallero.initialize(UnityPlayer.currentActivity, token);
    }

    /**
     * Converts the ad type passed from Unity to the SDK's ad type.
     */
    private static int getADType(int adType) {
        // Unity value 1 maps to the image type; every other value, including 0, maps to video.
        return (adType == 1) ? ADType.TYPE_IMAGE : ADType.TYPE_VIDEO;
    }


    /**
     * This method is to show interstitial ad from unity app
     *
     * @param gameObjectName                   unity gameObject name
     * @param onShowInterstitialAdFinished     callback function Name , In Your Unity Class
     * @param adType                           interstitial ad type
     * @param cancelable                       whether the ad can be skipped
     */
    public static void showInterstitialAd(String gameObjectName, String onShowInterstitialAdFinished, int adType, boolean cancelable) {
        onShowInterstitialAdFinishedMethodName = onShowInterstitialAdFinished;//keep it globally to read it in sendMessageToUnityOnShowInterstitialAdFinished();
        gameObject = gameObjectName;
        Log.d("Unity in java", "SHOW INERSTITIAL AD is called - show InterStitioal method is : " + onShowInterstitialAdFinished);
        Dallero.showInterstitialAd(UnityPlayer.currentActivity, getADType(adType), cancelable, new ADResultListener() {

            @Override
            public void onAdResult(ADResult result) {
                // Sends the enum ordinal, so reordering ADResult constants changes the codes Unity
                // receives.
                sendMessageToUnityOnShowInterstitialAdFinished(result.ordinal());
            }
        });
    }

    /**
     * This method is to Check if there is any prize for this app or not
     *
     * @param gameObjectName      unity gameObject name
     * @param onCheckPrizeMethod  callback function Name , In Your Unity Class
     */
    public static void checkPrize(String gameObjectName, String onCheckPrizeMethod) {
        gameObject = gameObjectName;//keep it globally to read it in sendMessageToUnityOnCheckPrizeFinished();
        onCheckPrizeMethodName = onCheckPrizeMethod;
        Log.d("Unity in java", "CHECK PRIZE is called - Check prize method is : " + onCheckPrizeMethod);
        // The prize is checked for the host app's own package name.
        Dallero.checkPrize(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName(), new ADPrizeListener() {
            @Override
            public void onServerResponse(int responseCode, String prize) {
                sendMessageToUnityOnCheckPrizeFinished(responseCode, prize);
            }
        });
    }


    /**
     * This method is to show ad from unity app
     *
     * @param gameObjectName                   unity gameObject name
     * @param onShowAdFinished                 callback function Name , In Your Unity Class
     * @param adType                           ad type
     * @param cancelable                       whether the ad can be skipped
     */
    public static void showAd(String gameObjectName, String onShowAdFinished, int adType, boolean cancelable) {
        onShowAdFinishedMethodName = onShowAdFinished;//keep it globally to read it in sendMessageToUnityOnShowADFinished();
        gameObject = gameObjectName;
        Log.d("Unity in java", "SHOW AD is called - SHOW ADD NAME IS :  " + onShowAdFinishedMethodName + " Game Object Name is : " + gameObject);
        Dallero.showAd(UnityPlayer.currentActivity, getADType(adType), cancelable, new ADResultListener() {
            @Override
            public void onAdResult(ADResult result) {
//         Send to unity
                Log.d("Unity in java", " ON Show AD RESULT finished  ");
                sendMessageToUnityOnShowADFinished(result.ordinal());
                Log.d("Unity in java", " The Add Is finished an callback is done");
            }
        });
    }


    /**
     * Set the ad show interval
     *
     * @param adInterval the interval passed to the SDK
     */
    public static void setAdShowInterval(int adInterval) {
        Dallero.setAdShowInterval(adInterval);
    }

    /**
     * Enable or disable test mode
     *
     * @param isTestEnable true to enable, false to disable test mode
     */
    public static void setTestEnable(boolean isTestEnable) {
        Dallero.setTestEnable(UnityPlayer.currentActivity, isTestEnable);
    }

    /**
     * sending the Add response to unity app
     *
     * @param resultCode the ordinal of the ad result
     */
    public static void sendMessageToUnityOnShowADFinished(int resultCode) {
        Log.d("Unity in java", "sendMessageToUnityOnShowADFinished is called ");
        // An empty name means no callback was registered; the result is only logged.
        if (!onShowAdFinishedMethodName.equals("")) {
            // UnitySendMessage carries a string, so the code is sent as decimal text, for example
            // "2".
            UnityPlayer.UnitySendMessage(gameObject, onShowAdFinishedMethodName, resultCode + "");
        } else {
            Log.d("Unity in java", "onShowAdFinishedMethodName IS EMPTY");

        }

    }

    /**
     * sending the Add response to unity app
     *
     * @param resultCode the ordinal of the ad result
     */
    public static void sendMessageToUnityOnShowInterstitialAdFinished(int resultCode) {
        Log.d("Unity in java", "sendMessageToUnityOnShowInterstitialAdFinished is called ");
        if (onShowInterstitialAdFinishedMethodName != null) {
            UnityPlayer.UnitySendMessage(gameObject, onShowInterstitialAdFinishedMethodName, resultCode + "");
        }
    }

    /**
     * Sending the prize info
     *
     * @param responseCode server response code of the prize check
     * @param prize        the prize
     */
    public static void sendMessageToUnityOnCheckPrizeFinished(int responseCode, String prize) {
        Log.d("Unity in java", "sendMessageToUnityOnCheckPrizeFinished is called ");
        if (onCheckPrizeMethodName != null) {
            // Payload is the server code and prize joined by a comma, for example code 2001 with
            // prize "100 coins" gives "2001,100 coins".
            UnityPlayer.UnitySendMessage(gameObject, onCheckPrizeMethodName, responseCode + "," + prize);
        }
    }
}
