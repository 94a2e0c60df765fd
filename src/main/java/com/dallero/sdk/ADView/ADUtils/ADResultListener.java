/*
 * Callback for one ad outcome; ActionCall maps each broadcast action to one ADResult value.
 */
package com.dallero.sdk.ADView.ADUtils;

public interface ADResultListener {

    enum ADResult {
        noInternetAccess, badTokenUsed, noAdAvailable, noAdReady, internalError,
        adViewCompletely, adClicked, adImageClosed, adVideoClosedAfterFulView, adVideoClosedOnView
    }

    void onAdResult(ADResult result);
}
