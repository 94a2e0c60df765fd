/*
 * Turns ad-lifecycle broadcasts into ADResult callbacks for one ad request. Each action is matched
 * case-insensitively and reported to the listener. Except for the full-view notice, reporting is
 * followed by unregistering this receiver, so one request yields one closing result. ADView's
 * onDestroy sends the UNREGISTER action when the screen finishes, which only detaches the receiver
 * and reports nothing.
 */
package com.dallero.sdk.ADView.ADUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionCall extends BroadcastReceiver {

    /**
     * Receives every result and is never null-checked, so the constructor needs a real listener.
     */
    ADResultListener listener;

    public ActionCall(ADResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Load failures from the AdView namespace end the request, so the receiver removes itself
        // right after reporting.
        if (action.equalsIgnoreCase("com.dallero.sdk.AdView.no_ad_ready")) {
            listener.onAdResult(ADResultListener.ADResult.noAdReady);
            context.unregisterReceiver(this);
        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.AdView.no_ad_available")) {
            listener.onAdResult(ADResultListener.ADResult.noAdAvailable);
            context.unregisterReceiver(this);
        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.AdView.bad_token_used")) {
            listener.onAdResult(ADResultListener.ADResult.badTokenUsed);
            context.unregisterReceiver(this);
        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.AdView.internal_error")) {
            listener.onAdResult(ADResultListener.ADResult.internalError);
            context.unregisterReceiver(this);
        } else if (action.equalsIgnoreCase("com.dallero.sdk.View.AD_CLICKED")) {
            listener.onAdResult(ADResultListener.ADResult.adClicked);
            context.unregisterReceiver(this);
        } else if (action.equalsIgnoreCase("com.dallero.sdk.View.AD_CLOSED")) {
            listener.onAdResult(ADResultListener.ADResult.adImageClosed);
            context.unregisterReceiver(this);
        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.View.AD_CLOSED_ON_VIDEO_VIEW")) {
            listener.onAdResult(ADResultListener.ADResult.adVideoClosedOnView);
            context.unregisterReceiver(this);
        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.View.AD_CLOSED_AFTER_VIDEO_COMPLETED")) {
            listener.onAdResult(ADResultListener.ADResult.adVideoClosedAfterFulView);
            context.unregisterReceiver(this);

        } else if (action
                .equalsIgnoreCase("com.dallero.sdk.View.view_complete_ad")) {
            listener.onAdResult(ADResultListener.ADResult.adViewCompletely);
        } else if (action.equalsIgnoreCase("com.dallero.sdk.AdView.UNREGISTER")) {
            context.unregisterReceiver(this);
        }

    }

}
