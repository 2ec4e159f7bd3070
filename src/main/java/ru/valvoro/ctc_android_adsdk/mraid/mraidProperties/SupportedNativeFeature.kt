/*
 * Models the native features an ad can report as supported. Each subclass has a default feature
 * name that callers can override through the constructor.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

sealed class SupportedNativeFeature(val mraidName: String) {
    /**
     * Calendar and StorePicture are the only subclasses that also take an (Any) -> Unit callback,
     * and it has no default, so callers must always supply it.
     */
    class Calendar(mraidName: String = "calendar", val cv: (Any) -> Unit) : SupportedNativeFeature(mraidName)
    class InlineVideo(mraidName: String = "inlineVideo") : SupportedNativeFeature(mraidName)
    class Location(mraidName: String = "location") : SupportedNativeFeature(mraidName)
    class Phone(mraidName: String = "tel") : SupportedNativeFeature(mraidName)
    class Sms(mraidName: String = "sms") : SupportedNativeFeature(mraidName)
    class StorePicture(mraidName: String = "storePicture", val method: (Any) -> Unit) : SupportedNativeFeature(mraidName)
    class Vpaid(mraidName: String = "vpaid") : SupportedNativeFeature(mraidName)
}
