/*
 * Holds every option the MRAID, VAST and Nsk ad code reads in one object, by implementing the
 * three settings interfaces as constructor properties. Only inlineView and activityContext have no
 * default, so a caller must supply both. Both are functions, so each call returns the view and
 * context current at that moment rather than ones fixed at construction.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import java.util.UUID

import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.FileType
import ru.valvoro.models.HttpClientSettings

import tv.valvoro.ads.entries.CreativeQuality
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEventBus

/**
 * Properties declared var, such as adState, forceFullScreen, placementType, the four event buses
 * and adShowConfirmation, can be reassigned after construction; the rest stay fixed. The default
 * sessionId is a new random UUID per instance, so two instances built without one get different
 * ids. If activityContext returns null, the default showUrlHandler skips startActivity through the
 * safe call, and the URL is not opened. The connect, write and read timeouts each default to 10000
 * ms.
 */
class ComplexSettings(
    override var adProcessingEventBus: AdProcessingEventBus? = null,
    override var adsBlockEventBus: AdsBlockEventBus? = null,
    override var adViewEventBus: AdViewEventBus? = null,
    override var adOverlayTrackingEvent: AdOverlayTrackingEventBus? = null,
    override var inlineView: () -> ViewGroup,
    override var activityContext: () -> Context?,
    override val supportedFeature: Array<SupportedNativeFeature> = emptyArray(),
    override val fileTypes: Array<FileType> = arrayOf(FileType.VPAID, FileType.VIDEO, FileType.MRAID),
    override var adState: MraidState = MraidState.loading,
    override var forceFullScreen: Boolean = false,
    override var placementType: PlacementType = PlacementType.inline,
    // Opens the URL in an external app as a new task
    override val showUrlHandler: (String) -> Unit = { url ->
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activityContext()?.startActivity(intent)
    },
    override val playVideoHandler: (String) -> Unit = {},
    override val customQueryParams: () -> Map<String, String> = { mapOf() },
    override val adLoadingOverlayProducer: (() -> AdLoadingOverlay)? = null,
    override val httpClientSettings: HttpClientSettings? = HttpClientSettings(),
    override val isTvPlayer: Boolean = false,
    override val isMultiVastProcessing: Boolean = false,
    override val isAdSkippable: Boolean = true,
    override var adShowConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
    override val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
    override val valuesForMustaches: Map<String, String?>? = null,
    override val valuesForBrackets: Map<String, String?>? = null,
    override val isSoftwareRender: Boolean = false,
    override val sessionId: String = UUID.randomUUID().toString(),
    override val creativeQuality: CreativeQuality = CreativeQuality(),
    override val vastWrapperNestingLimit: Int? = null,
    override val mimetypeOrder: List<String> = listOf(),
    override val slotLengthInterface: SlotLengthInterface? = null,
    override val isDebugEnvironment: Boolean = false,
    override val connectTimeoutMs: Int = 10000,
    override val writeTimeoutMs: Int = 10000,
    override val readTimeoutMs: Int = 10000,
    override val gaid: String? = null,
    override val ruid: String? = null,
) : MraidSettings, VastSettings, NskAdSettings
