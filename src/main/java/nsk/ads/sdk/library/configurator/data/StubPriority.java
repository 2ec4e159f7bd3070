/*
 * Ranks up to four stub groups of one quality, played in declaration order.
 */
package nsk.ads.sdk.library.configurator.data;

/** The order in which the stub groups of one quality are played. */
public enum StubPriority {
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
