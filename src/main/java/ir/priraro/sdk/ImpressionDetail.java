/*
 * Holds an impression's cid, read through a package-private getter.
 */
package ir.priraro.sdk;

class ImpressionDetail {
    String cid;

    String getCid() {
        return cid;
    }
}
