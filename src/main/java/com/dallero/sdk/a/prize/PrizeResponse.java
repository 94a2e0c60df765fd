/*
 * Holds the server's prize reply as parsed by Gson. Each field binds to the JSON key named in its
 * annotation, not to the field name, so those keys must match the server's exactly.
 */
package com.dallero.sdk.a.prize;

import com.google.gson.annotations.SerializedName;

public class PrizeResponse {
    @SerializedName("prize")
    private String prize;

    @SerializedName("responseMessege")
    private String responseMessage;

    /**
     * When this key is absent from the JSON, the int keeps its default of 0.
     */
    @SerializedName("reponseCode")
    private int responseCode;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    public int getResponseCode() {
        return responseCode;
    }

    public String getPrize() {
        return prize;
    }

    @Override
    public String toString() {
        return "PrizeResponse{" +
                "prize='" + prize + '\'' +
                ", responseMessage='" + responseMessage + '\'' +
                ", responseCode=" + responseCode +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
