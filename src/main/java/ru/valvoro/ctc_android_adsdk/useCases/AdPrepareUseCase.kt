/*
 * Turns a parsed VAST document into prepared ad views. The lazy vastAds job resolves every pod to
 * an InLine ad. It follows Wrapper reference URLs recursively and filters media files by allowed
 * domain and mimetype order. prepareAd awaits that result, which also starts it, and picks one
 * media file per creative. It builds a video, VPAID or MRAID view on the main thread and appends
 * it to creatives. Progress and failures are published through the state flow, and some also go to
 * the settings event bus and the ad's VAST error URLs.
 */
package ru.valvoro.ctc_android_adsdk.useCases

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.WindowManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidData
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.ctc_android_adsdk.view.VASTVideoView
import ru.valvoro.ctc_android_adsdk.view.VPaidView
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.mapToSingleCreativeList
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.extensions.toXmlPullParser
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.Ad
import ru.valvoro.models.Creative
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.FileType
import ru.valvoro.models.MediaFile
import ru.valvoro.models.VAST
import ru.valvoro.models.VPaidModel
import ru.valvoro.models.VPaidParameters
import ru.valvoro.models.VPaidViewMode
import ru.valvoro.models.VastVideoModel

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.entries.CreativeQuality
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.utils.AdCounter

class AdPrepareUseCase(
    val vast: VAST,
    val settings: VastSettings,
    val context: Context,
    val requestNum: Int,
) : CoroutineScope {
    /**
     * Background work runs on IO. SupervisorJob keeps a failed child coroutine from cancelling the
     * scope or its other children.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    /**
     * Error callback handed to NetworkManager and used by filterMediaFiles. When the bus is set,
     * it posts GotErrorWhileUnwrap and then AdError with the same data. isAdPod is true if any pod
     * is an InLine ad marked as a pod.
     */
    private val onGotErrorResponse: (String, Int, Throwable) -> Unit = { url, httpCode, error ->
        settings.adProcessingEventBus?.post(
            AdProcessingEvent.GotErrorWhileUnwrap(
                AdData(
                    adTrackingUrl = url,
                    adTrackingFailedHttpStatus = httpCode,
                    isAdPod = vast.pods.any { ad -> ad is Ad.InLine && ad.isAdPod }
                ), error
            )
        )

        settings.adProcessingEventBus?.post(
            AdProcessingEvent.AdError(
                AdData(
                    adTrackingUrl = url,
                    adTrackingFailedHttpStatus = httpCode,
                    isAdPod = vast.pods.any { ad -> ad is Ad.InLine && ad.isAdPod }
                ), error
            )
        )
    }

    /**
     * Starts as Empty and is overwritten at each step. A StateFlow keeps only the latest value, so
     * a slow collector can miss one of two back-to-back assignments.
     */
    private val _state = MutableStateFlow<AdPrepareResult>(AdPrepareResult.Empty)
    val state = _state.asStateFlow()

    /**
     * Filled only by prepareAd, in ad order and then creative order. It is never cleared, so a
     * second prepareAd call appends the same ads again.
     */
    val creatives = arrayListOf<CreativeViewModel>()

    /**
     * The result holds one entry per pod, with null where unwrapping failed. EndProcessingAd is
     * published only when the first entry is non-null, so a failed first pod leaves the last
     * unwrap state in place.
     */
    val vastAds = async(start = CoroutineStart.LAZY) {
        vast.pods
            // pods are unwrapped one after another
            .map { ad ->
                unwrap(ad, 0)
            }
            .also { inLines ->
                inLines.firstOrNull()?.let {
                    _state.value = AdPrepareResult.EndProcessingAd(mapAdToAdData(it, settings.sessionId, vast.url))
                }
            }
    }

    /**
     * Builds tracking data for an ad. With no ad or no creative it returns only the no-banner
     * flag, the pod flag and fallbackUrl. Otherwise vastUrl is always vast.url. The banner id
     * comes from the BannerId extension, or from the creative id when that extension is absent or
     * empty. Bitrate is -1 when no media file is selected.
     */
    fun mapAdToAdData(ad: Ad?, sessionId: String?, fallbackUrl: String = ""): AdData {
        val isEmptyAdId = isEmptyAdId(ad)
        val creative = ad?.creatives?.firstOrNull() ?: return AdData(
            isNoBanner = isEmptyAdId,
            isAdPod = if (ad is Ad.InLine) ad.isAdPod else null,
            vastUrl = fallbackUrl
        )
        // May be null when the creative has no usable media file; contentUrl and contentType are
        // then null.
        val mediaFile = getSelectedMediaFile(creative)
        val url = vast.url
        val bannerId = ad.extensions.firstOrNull { it is Extension.BannerId } as? Extension.BannerId
        val creativeId =
            if (bannerId?.bannerId.isNullOrEmpty()) creative.creativeId else bannerId?.bannerId
        val mediaFileUrl = mediaFile?.url
        val mimeType = mediaFile?.mimeType

        val adtuneToken =
            (ad.extensions.firstOrNull { it is Extension.AdTune } as? Extension.AdTune)?.token

        return AdData(
            id = ad.ID,
            vastUrl = url,
            vastSessionId = sessionId,
            contentUrl = mediaFileUrl,
            contentType = mimeType,
            bannerId = creativeId,
            isNoBanner = isEmptyAdId,
            erid = adtuneToken,
            isAdPod = if (ad is Ad.InLine) ad.isAdPod else null,
            requestAdCount = requestNum,
            playAdCount = AdCounter.playAdCount.get(),
            bitrate = mediaFile?.bitrate?.toInt() ?: DEFAULT_VAST_MEDIAFILE_BITRATE
        )
    }

    /**
     * Must run after the scope is created; awaiting vastAds performs all unwrapping before any
     * view is built.
     */
    suspend fun prepareAd() {
        for (ad in vastAds.await()) {
            // a failed unwrap stops processing of the remaining ads
            if (ad == null) break
            // pick creative(creatives) that needs to be processed
            val adCreatives = if (settings.isMultiVastProcessing) {
                ad.creatives
            } else {
                ad.creatives.mapToSingleCreativeList()
            }
            // An ad with an empty or "empty" id and no creatives is skipped silently. Any other ad
            // reports MediaFileNotFound three ways: an ErrorWhileUnwrap state, its error URLs, and
            // then an AdError state.
            if (adCreatives.isEmpty()) {
                if (isEmptyAdId(ad)) continue
                _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId), ErrorTracking.MediaFileNotFoundError())
                trackError(ErrorTracking.MediaFileNotFoundError(), ad.errors)
                _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId), ErrorTracking.MediaFileNotFoundError())
            }
            for (creative in adCreatives) {
                // Creatives without a selectable media file add nothing and report nothing.
                val mediaFile = getSelectedMediaFile(creative) ?: continue
                when (mediaFile.fileType) {
                    FileType.VIDEO -> {
                        val vastVideoModel = makeVastVideoModel(ad, creative, mediaFile)
                        val vastVideoView = prepareVideoView(vastVideoModel)
                        creatives.add(CreativeViewModel(vastVideoView, ad))
                    }
                    FileType.VPAID -> {
                        val vPaidModel = makeVpaidModel(ad, creative, mediaFile)
                        val vPaidView = prepareVPaidView(vPaidModel)
                        creatives.add(CreativeViewModel(vPaidView, ad))
                    }
                    FileType.MRAID -> {
                        val mraidView = prepareMraidView(ad, creative, mediaFile)
                        creatives.add(CreativeViewModel(mraidView, ad))
                    }
                    else -> {
                        // The loop continues with the next creative after reporting, so one
                        // unsupported file does not stop the others.
                        trackError(ErrorTracking.UnsupportedMediaFileError(), ad.errors)
                        _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId), ErrorTracking.MediaFileNotFoundError())
                    }
                }
            }
        }
    }

    /**
     * Removes, in place, every media file whose URL host NetworkManager rejects for the given
     * domains. Each removal reports the host with HTTP code 403 through onGotErrorResponse. Files
     * whose URL has no host are kept.
     */
    fun filterMediaFiles(creative: Creative.Linear, domains: List<String>) {
        creative.mediaFiles.removeAll { mediaFile ->
            Uri.parse(mediaFile.url)?.host?.let { host ->
                if (!with(NetworkManager) { host.isDomainAllowed(domains) }) {
                    onGotErrorResponse.invoke(host, 403, Throwable("Forbidden url: $host - 403"))
                    true
                } else {
                    false
                }
            } ?: false
        }
    }

    /**
     * Keeps only files whose mime type appears in order, then sorts them by position in order. For
     * example, order [video/mp4, application/javascript] and files js, webm, mp4 gives mp4, js.
     * Collections sorting is stable, so files of equal mime type keep their relative order.
     */
    fun filterMediaFilesByMimetypeOrder(creative: Creative.Linear, order: List<String>) {
        if (order.isEmpty()) {
            return
        }

        creative.mediaFiles.removeAll { mediaFile ->
            !order.contains(mediaFile.mimeType)
        }

        creative.mediaFiles.sortWith(Comparator { mediaFile1, mediaFile2 ->
            val index1 = order.indexOf(mediaFile1.mimeType)
            val index2 = order.indexOf(mediaFile2.mimeType)
            index1.compareTo(index2)
        })
    }

    /**
     * Without a mimetype order, the type is chosen by preference: VIDEO, then MRAID, then VPAID.
     * With an order, the list was already filtered and sorted during unwrap, so the first file's
     * type wins.
     */
    fun getSelectedMediaFile(creative: Creative.Linear): MediaFile? {
        val mediaFiles = creative.mediaFiles

        if (mediaFiles.isEmpty()) {
            return null
        }

        val fileType = if (settings.mimetypeOrder.isEmpty()) {
            listOf(FileType.VIDEO, FileType.MRAID, FileType.VPAID).firstOrNull { fileType ->
                mediaFiles.any { it.fileType == fileType }
            }
        } else {
            mediaFiles.firstOrNull()?.fileType
        } ?: return null

        // Non-video types use the first file of that type with no quality selection.
        if (fileType != FileType.VIDEO) {
            return mediaFiles.firstOrNull { it.fileType == fileType }
        }

        // With an order set, only videos sharing the first video's mime type compete on quality.
        // This keeps the preferred format ahead of a better bitrate.
        val videoFiles = if (settings.mimetypeOrder.isEmpty()) {
            mediaFiles.filter { it.fileType == FileType.VIDEO }
        }
        else {
            val mimeType = mediaFiles.firstOrNull { it.fileType == FileType.VIDEO }?.mimeType ?: return null
            mediaFiles.filter { it.fileType == FileType.VIDEO && it.mimeType == mimeType }
        }

        // The list here is never empty, because the chosen type is VIDEO only when at least one
        // video file exists.
        return getPreferredBitrateFile(videoFiles)
    }

    /**
     * Expects a non-empty list, since list.first() throws otherwise. Bitrate takes priority over
     * size. The size branch needs both width and height set but compares only width. With neither
     * set, the first file is returned.
     */
    fun getPreferredBitrateFile(list: List<MediaFile>): MediaFile {
        val creativeQuality = settings.creativeQuality ?: CreativeQuality()

        val width = creativeQuality.width
        val height = creativeQuality.height
        val bitrate = creativeQuality.bitrate

        // picks the smallest file that is still not below the requested quality
        val file = if (bitrate != null) {
            // Example with bitrates 3000, 1500 and 500. A request for 1000 finds 500 at index 2
            // and returns index 1, which is 1500. A request for 4000 finds 3000 at index 0 and
            // returns it. A request for 100 finds nothing and returns the last, 500.
            val sorted = list.sortedByDescending { it.bitrate }
            val found = sorted.firstOrNull { it.bitrate < bitrate }
            val index = if (found != null) sorted.indexOf(found) else -1

            when (index) {
                -1 -> sorted.last()
                0 -> sorted.first()
                else -> sorted.getOrNull(index - 1) ?: list.first()
            }
        } else if (height != null && width != null) {
            val sorted = list.sortedByDescending { it.width }
            val found = sorted.firstOrNull { it.width < width }
            val index = if (found != null) sorted.indexOf(found) else -1

            when (index) {
                -1 -> sorted.last()
                0 -> sorted.first()
                else -> sorted.getOrNull(index - 1) ?: list.first()
            }
        } else {
            list.first()
        }

        return file
    }

    fun isEmptyAdId(ad: Ad?): Boolean {
        // A null ad, a null or empty ID, or an ID equal to "empty" in any case counts as having no
        // ad id.
        return ad?.ID.isNullOrEmpty() || ad?.ID.equals("empty", ignoreCase = true)
    }

    /**
     * The banner id uses the same rule as mapAdToAdData; isAdPod is null for ads that are not
     * InLine.
     */
    fun makeVastVideoModel(
        ad: Ad,
        creative: Creative.Linear,
        mediaFile: MediaFile
    ): VastVideoModel {
        val bannerId = ad.extensions.filterIsInstance<Extension.BannerId>().firstOrNull()

        return VastVideoModel(
            adId = ad.ID,
            contentType = mediaFile.mimeType,
            videoUrl = mediaFile.url,
            vastUrl = vast.url,
            trackingEvents = creative.trackingEvents,
            extensions = ad.extensions,
            impression = ad.impression,
            creativeDuration = creative.duration,
            skipOffset = creative.skipOffset,
            videoClicks = creative.videoClicks,
            errors = ad.errors,
            isAdPod = if (ad is Ad.InLine) ad.isAdPod else null,
            bannerId = if (bannerId?.bannerId.isNullOrEmpty()) creative.creativeId else bannerId?.bannerId
        )
    }

    fun makeVpaidModel(
        ad: Ad.InLine,
        creative: Creative.Linear,
        mediaFile: MediaFile,
    ): VPaidModel {
        val fileURL = mediaFile.url
        val screenSize = Point()

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(screenSize)

        // Size comes from the media file and is converted to Int. The view mode is always
        // FULLSCREEN, and the creative's adParameters are passed through as creative data.
        val parameters = VPaidParameters(
            width = mediaFile.width.toInt(),
            height = mediaFile.height.toInt(),
            bitrate = mediaFile.bitrate,
            vpaidViewMode = VPaidViewMode.FULLSCREEN,
            creativeData = creative.adParameters,
            duration = creative.duration.toInt()
        )

        val bannerId = ad.extensions.filterIsInstance<Extension.BannerId>().firstOrNull()

        return VPaidModel(
            adId = ad.ID,
            content = fileURL,
            contentType = mediaFile.mimeType,
            vastUrl = vast.url,
            parameters = parameters,
            extensions = ad.extensions,
            trackingEvents = creative.trackingEvents,
            videoClicks = creative.videoClicks.toList(),
            impressions = ad.impression,
            errors = ad.errors,
            isAdPod = ad.isAdPod,
            bannerId = if (bannerId?.bannerId.isNullOrEmpty()) creative.creativeId else bannerId?.bannerId
        )
    }

    /**
     * Switches to Main because the scope runs on IO and Android views are created and prepared on
     * the UI thread.
     */
    private suspend fun prepareVideoView(vastVideoModel: VastVideoModel) =
        withContext(Dispatchers.Main) {
            VASTVideoView(context).apply {
                prepare(vastVideoModel, this@AdPrepareUseCase.settings, requestNum)
            }
        }

    private suspend fun prepareVPaidView(vPaidModel: VPaidModel) =
        withContext(Dispatchers.Main) {
            VPaidView(context).apply {
                prepare(vPaidModel, this@AdPrepareUseCase.settings, requestNum)
            }
        }

    /**
     * The download runs in the caller's context, and failures reach onGotErrorResponse. Only view
     * construction moves to Main. settings must also be a MraidSettings, or the cast throws.
     */
    private suspend fun prepareMraidView(ad: Ad.InLine, creative: Creative.Linear, mediaFile: MediaFile): MraidView {
        val content = NetworkManager.getData(
            endpoint = mediaFile.url,
            httpClientSettings = settings.httpClientSettings,
            errorAction = onGotErrorResponse
        ).await()
        val data = MraidData(content, vast.url, ad.extensions)
        return withContext(Dispatchers.Main) {
            MraidView(context).apply {
                prepare(data, settings as MraidSettings, requestNum)
            }
        }
    }

    /**
     * Does nothing when the ad has no error URL list.
     */
    private suspend fun trackError(errorTracking: ErrorTracking, list: List<String>?) {
        list ?: return
        // Caller-supplied bracket values go in first, so the [ERRORCODE] entry replaces any value
        // they give for that key.
        val replacements = buildMap<String, String?> {
            settings.valuesForBrackets?.let { putAll(it) }
            put("[ERRORCODE]", errorTracking.code.toString())
        }

        // Each URL gets bracket substitution first, then mustache substitution, then
        // clearEmptyParams, before being sent.
        val urls = list
            .map { url ->
                url
                    .processBrackets(replacements)
                    .processMustaches(settings.valuesForMustaches)
                    .clearEmptyParams()
            }

        NetworkManager.error(errorTracking, urls, settings.httpClientSettings)
    }

    /**
     * nestingLimitCount starts at 0 and grows by one per wrapper followed. With the default limit
     * of 5, ads at depths 0 to 5 are accepted, and a sixth hop fails with
     * WrapperNestingLimitError.
     */
    private suspend fun unwrap(ad: Ad?, nestingLimitCount: Int): Ad.InLine? {
        if (nestingLimitCount > (settings.vastWrapperNestingLimit ?: DEFAULT_VAST_WRAPPER_NESTING_LIMIT)) {
            trackError(ErrorTracking.WrapperNestingLimitError(), ad?.errors)
            _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId), ErrorTracking.WrapperNestingLimitError())
            return null
        }

        when (ad) {
            is Ad.InLine -> {
                // Filtering mutates each InLine creative in place. getSelectedMediaFile later
                // relies on these filtered and ordered lists.
                val allowedAdvertDomains = settings.httpClientSettings?.allowedAdvertDomains ?: emptyList()
                for (creative in ad.creatives) {
                    if (allowedAdvertDomains.isNotEmpty()) {
                        filterMediaFiles(creative, allowedAdvertDomains)
                    }

                    if (settings.mimetypeOrder.isNotEmpty()) {
                        filterMediaFilesByMimetypeOrder(creative, settings.mimetypeOrder)
                    }
                }

                return ad
            }

            is Ad.Wrapper -> {
                _state.value = AdPrepareResult.GotWrapperAd(mapAdToAdData(ad, settings.sessionId))
                val referenceUrl = ad
                    .referenceUri
                    .prepareUrl(
                        settings.valuesForMustaches,
                        settings.valuesForBrackets
                    )

                // A failure while starting the request and a failure while awaiting it are
                // reported as different errors.
                val xmlDeferred: Deferred<String> = try {
                    NetworkManager.getData(referenceUrl, settings.httpClientSettings, onGotErrorResponse)
                } catch (e: Exception) {
                    trackError(ErrorTracking.RequestErrorOrTimeout(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.RequestErrorOrTimeout())
                    return null
                }

                // Any exception from awaiting the download or from building the parser is reported
                // as XmlParsingError.
                val xmlPullParser = try {
                    xmlDeferred.await().toXmlPullParser()
                } catch (e: Exception) {
                    trackError(ErrorTracking.XmlParsingError(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.XmlParsingError())
                    return null
                }
                // Advances to the first tag so that a nobanner root can be told apart from a VAST
                // document.
                xmlPullParser.next()
                val adData = if (xmlPullParser.name == "nobanner") {
                    mapAdToAdData(ad, settings.sessionId, vast.url).copy(isNoBanner = true).also {
                        trackError(ErrorTracking.EmptyVastError(), ad.errors)
                        // AdError is published before NoBannerWhileUnwrap, so NoBannerWhileUnwrap
                        // is the value left in state.
                        _state.value = AdPrepareResult.AdError(it, ErrorTracking.EmptyVastError())
                        _state.value = AdPrepareResult.NoBannerWhileUnwrap(it)
                    }
                } else {
                    null
                }
                if (adData != null) return null
                val newVastModel: VAST? = try {
                    // Parsing continues from the parser's current position, and the reference URI
                    // becomes the new document's url.
                    VAST.parseVast(xmlPullParser, ad.referenceUri)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    trackError(ErrorTracking.VastValidationError(), ad.errors)
                    _state.value = AdPrepareResult.ErrorWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.VastValidationError())
                    return null
                }

                // Only the first pod of the wrapped response is followed; any later pods are
                // ignored.
                val newParentAd = newVastModel?.pods?.firstOrNull()

                if (newParentAd != null) {
                    // Applies Ad's += operator with the wrapper as operand, so the child carries
                    // the wrapper into the next step.
                    newParentAd += ad
                } else {
                    // An empty response is reported here. The recursive call then receives null
                    // and returns null, unless the depth limit is exceeded, in which case
                    // ErrorWhileUnwrap replaces NoBannerWhileUnwrap.
                    trackError(ErrorTracking.EmptyVastError(), ad.errors)
                    _state.value = AdPrepareResult.AdError(mapAdToAdData(ad, settings.sessionId, ad.referenceUri), ErrorTracking.EmptyVastError())
                    _state.value = AdPrepareResult.NoBannerWhileUnwrap(mapAdToAdData(ad, settings.sessionId, ad.referenceUri))
                }

                return unwrap(newParentAd, nestingLimitCount + 1)

            }

            else -> return null
        }
    }

    /**
     * Pairs each prepared view with the InLine ad it was built from.
     */
    data class CreativeViewModel(
        val adView: AdView,
        val ad: Ad.InLine
    )

    companion object {
        const val DEFAULT_VAST_WRAPPER_NESTING_LIMIT = 5
        /**
         * Sent as AdData.bitrate when no media file or bitrate is available.
         */
        const val DEFAULT_VAST_MEDIAFILE_BITRATE = -1
    }
}
