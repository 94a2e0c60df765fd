/*
 * Wraps the ImpressionRequestData that a report is built from.
 */
package ir.priraro.sdk;

class MagnetAdRequestObjectExtended implements Mappable {
    ImpressionRequestData Request;

    MagnetAdRequestObjectExtended(ImpressionRequestData request) {
        Request = request;
    }
}
