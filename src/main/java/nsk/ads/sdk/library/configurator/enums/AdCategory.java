/*
 * Selects which of three loading paths a configured ad takes.
 */
package nsk.ads.sdk.library.configurator.enums;

/** How an ad of the configuration is loaded: a plain VAST, a VAST ad pod, or the Yandex instream loader. */
public enum AdCategory {
    DEFAULT,
    ADPODS,
    YANDEX
}
