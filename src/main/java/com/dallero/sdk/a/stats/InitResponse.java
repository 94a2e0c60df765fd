/*
 * Holds the server's reply to device registration as parsed by Gson, with each field bound to its
 * annotated JSON key. StatsReporter stores getDeviceId only when the response code maps to
 * success.
 */
package com.dallero.sdk.a.stats;

import com.google.gson.annotations.SerializedName;

public class InitResponse {

    @SerializedName("responseCode")
    private int responseCode;

    @SerializedName("responseMessage")
    private String responseMessage;

    /**
     * If this key is missing from the JSON, the field stays 0.
     */
    @SerializedName("deviceId")
    private int deviceId;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    public int getResponseCode() {
        return responseCode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "InitResponse{" +
                "time='" + time + '\'' +
                ", date='" + date + '\'' +
                ", responseCode=" + responseCode +
                ", responseMessage='" + responseMessage + '\'' +
                ", deviceId=" + deviceId +
                '}';
    }
}
