package ir.priraro.sdk;

/**
 * The ad request that an impression answered.
 */
class ImpressionRequestData {
}
