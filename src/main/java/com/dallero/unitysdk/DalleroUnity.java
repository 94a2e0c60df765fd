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
    private static int getADType(int adtype) {
        // Unity value 1 maps to the image type; every other value, including 0, maps to video.
        return (adtype == 1) ? ADType.TYPE_IMAGE : ADType.TYPE_VIDEO;
    }


    /**
     * This method is to show interstitial ad from unity app
     *
     * @param _gameObject                      unity gameObject name
     * @param onShowInterstitialAdFinished     callback function Name , In Your Unity Class
     * @param adtype                           interstitial ad type
     * @param displayTrackerOfInterstitialAddWithSkipbale whether the ad can be skipped
     */
    public static void showInterstitialAd(String _gameObject, String onShowInterstitialAdFinished, int adtype, boolean displayTrackerOfInterstitialAddWithSkipbale) {
        onShowInterstitialAdFinishedMethodName = onShowInterstitialAdFinished;//keep it globally to read it in sendMessageToUnityOnShowInterstitialAdFinished();
        gameObject = _gameObject;
        Log.d("Unity in java", "SHOW INERSTITIAL AD is called - show InterStitioal method is : " + onShowInterstitialAdFinished);
        Dallero.showInterstitialAd(UnityPlayer.currentActivity, getADType(adtype), displayTrackerOfInterstitialAddWithSkipbale, new ADResultListener() {

            @Override
            public void onAdResult(ADResult adResultListener) {
                // Sends the enum ordinal, so reordering ADResult constants changes the codes Unity
                // receives.
                sendMessageToUnityOnShowInterstitialAdFinished(adResultListener.ordinal());
            }
        });
    }

    /**
     * This method is to Check if there is any prize for this app or not
     *
     * @param _gameObject         unity gameObject name
     * @param onCheckPrizeMethod  callback function Name , In Your Unity Class
     */
    public static void checkPrize(String _gameObject, String onCheckPrizeMethod) {
        gameObject = _gameObject;//keep it globally to read it in sendMessageToUnityOnCheckPrizeFinished();
        onCheckPrizeMethodName = onCheckPrizeMethod;
        Log.d("Unity in java", "CHECK PRIZE is called - Check prize method is : " + onCheckPrizeMethod);
        // The prize is checked for the host app's own package name.
        Dallero.checkPrize(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName(), new ADPrizeListener() {
            @Override
            public void onServerResponse(int prize, String message) {
                sendMessageToUnityOnCheckPrizeFinished(prize, message);
            }
        });
    }


    /**
     * This method is to show ad from unity app
     *
     * @param _gameObject                      unity gameObject name
     * @param onShowAdFinished                 callback function Name , In Your Unity Class
     * @param adtype                           ad type
     * @param displayTrackerOfInterstitialAddWithSkipbale whether the ad can be skipped
     */
    public static void showAd(String _gameObject, String onShowAdFinished, int adtype, boolean displayTrackerOfInterstitialAddWithSkipbale) {
        onShowAdFinishedMethodName = onShowAdFinished;//keep it globally to read it in sendMessageToUnityOnShowADFinished();
        gameObject = _gameObject;
        Log.d("Unity in java", "SHOW AD is called - SHOW ADD NAME IS :  " + onShowAdFinishedMethodName + " Game Object Name is : " + gameObject);
        Dallero.showAd(UnityPlayer.currentActivity, getADType(adtype), displayTrackerOfInterstitialAddWithSkipbale, new ADResultListener() {
            @Override
            public void onAdResult(ADResult adResultListener) {
//         Send to unity
                Log.d("Unity in java", " ON Show AD RESULT finished  ");
                sendMessageToUnityOnShowADFinished(adResultListener.ordinal());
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
     * @param _adAddClosedMessageCode which show the status of the add
     */
    public static void sendMessageToUnityOnShowADFinished(int _adAddClosedMessageCode) {
        Log.d("Unity in java", "sendMessageToUnityOnShowADFinished is called ");
        // An empty name means no callback was registered; the result is only logged.
        if (!onShowAdFinishedMethodName.equals("")) {
            // UnitySendMessage carries a string, so the code is sent as decimal text, for example
            // "2".
            UnityPlayer.UnitySendMessage(gameObject, onShowAdFinishedMethodName, _adAddClosedMessageCode + "");
        } else {
            Log.d("Unity in java", "onShowAdFinishedMethodName IS EMPTY");

        }

    }

    /**
     * sending the Add response to unity app
     *
     * @param _adAddClosedMessageCode which show the status of the add
     */
    public static void sendMessageToUnityOnShowInterstitialAdFinished(int _adAddClosedMessageCode) {
        Log.d("Unity in java", "sendMessageToUnityOnShowInterstitialAdFinished is called ");
        if (onShowInterstitialAdFinishedMethodName != null) {
            UnityPlayer.UnitySendMessage(gameObject, onShowInterstitialAdFinishedMethodName, _adAddClosedMessageCode + "");
        }
    }

    /**
     * Sending the prize info
     *
     * @param result server response of the prize check
     * @param prize  the prize
     */
    public static void sendMessageToUnityOnCheckPrizeFinished(int result, String prize) {
        Log.d("Unity in java", "sendMessageToUnityOnCheckPrizeFinished is called ");
        if (onCheckPrizeMethodName != null) {
            // Payload is the server code and message joined by a comma, for example prize 5 with
            // message "done" gives "5,done".
            UnityPlayer.UnitySendMessage(gameObject, onCheckPrizeMethodName, result + "," + prize);
        }
    }
}
