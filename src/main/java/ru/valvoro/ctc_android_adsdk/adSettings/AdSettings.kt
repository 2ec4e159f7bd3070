/*
 * Configuration that every ad view reads, extended by the MRAID, NSK and VAST settings interfaces.
 * The four event buses and adShowConfirmation are var, so they can be attached after the settings
 * object exists. VPaidView posts to a bus or asks for confirmation only when the property is
 * non-null.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.ViewGroup
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.CreativeQuality
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEventBus

interface AdSettings {
    val ruid: String?
    val gaid: String?
    val isTvPlayer: Boolean
    val isAdSkippable: Boolean
    val isMultiVastProcessing: Boolean

    /**
     * A supplier is returned rather than a view, so the container is fetched only when it is
     * needed.
     */
    val inlineView: () -> ViewGroup
    /**
     * This is a supplier, called each time the map is needed, so the parameters can differ from
     * one call to the next.
     */
    val customQueryParams: () -> Map<String, String>
    /**
     * VPaidView copies this into every AdData it builds, as vastSessionId.
     */
    val sessionId: String
    val httpClientSettings: HttpClientSettings?
    val creativeQuality: CreativeQuality?
    var adProcessingEventBus: AdProcessingEventBus?
    var adsBlockEventBus: AdsBlockEventBus?
    var adViewEventBus: AdViewEventBus?
    var adOverlayTrackingEvent: AdOverlayTrackingEventBus?
    var adShowConfirmation: (((Boolean) -> Unit) -> Unit)?
    val slotLengthInterface: SlotLengthInterface?
    val valuesForMustaches: Map<String, String?>?
    val valuesForBrackets: Map<String, String?>?
}
