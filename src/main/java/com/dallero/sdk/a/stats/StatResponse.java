/*
 * Holds the server's reply to the three statistics endpoints, parsed by Gson from the annotated
 * keys. Callers read only getResponseCode, which they map through ErrorCodes to decide success.
 */
package com.dallero.sdk.a.stats;

import com.google.gson.annotations.SerializedName;

public class StatResponse {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("responseCode")
    private int responseCode;

    @SerializedName("responseMessage")
    private String responseMessage;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "PublicResponse{" +
                "time='" + time + '\'' +
                ", date='" + date + '\'' +
                ", responseCode=" + responseCode +
                ", responseMessage='" + responseMessage + '\'' +
                '}';
    }
}
