package ir.priraro.sdk;

/**
 * Marks the objects that a report is built from.
 */
interface Mappable {
}
