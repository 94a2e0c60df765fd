/*
 * Gets a prize check's response code and prize, null after a failure.
 */
package com.dallero.sdk.ADView.ADUtils;

public interface ADPrizeListener {

    void onServerResponse(int responseCode, String prize);
}
