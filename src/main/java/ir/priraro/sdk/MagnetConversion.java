package ir.priraro.sdk;

class MagnetConversion implements Mappable {
    MagnetAdRequestObjectExtended ImpressionRequest;
    String CID;
    long DisplayTime;
    long ConversionTime;
    int StepId;

    /**
     * reportTime is stored as ConversionTime. CID is copied from the impression detail, and the
     * request is wrapped.
     */
    MagnetConversion(ImpressionRequestData impressionRequest, ImpressionDetail impressionDetail, long displayTime, long reportTime, int stepId) {
        ImpressionRequest = new MagnetAdRequestObjectExtended(impressionRequest);
        CID = impressionDetail.getCid();
        DisplayTime = displayTime;
        ConversionTime = reportTime;
        StepId = stepId;

    }
}
