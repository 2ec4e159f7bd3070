/*
 * Plays through a sequence of ads by fetching each ad's VAST XML, following wrapper redirects and
 * reporting results to a listener. start() takes the first entry of mAdsSequence and calls
 * loadCurrentAd(), which needs a stored lpdid (fetched first if absent), builds the request URL
 * with device identifiers and the block's pr value, then hands off to loadAdPart() and
 * onAdPartLoadSuccess(), which loop through wrappers. Success and failure both lead back to
 * loadNextAd(), which walks mAdsSequence and then mAdsSequenceExtra. mCanLoadNextAd and
 * mIsLoadNextAdWaiting gate that step, so an ad with both impressions and sources holds the
 * sequence until onAdError() releases it.
 */
package ru.obsavel.android.admodule

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.obsavel.android.admodule.api.AdFoxUtils
import ru.obsavel.android.admodule.parse.AdFoxVastToVideoAdInfoConvertStrategy
import ru.obsavel.android.admodule.parse.Lpdid
import ru.obsavel.android.admodule.parse.Vast
import ru.obsavel.android.admodule.parse.VastAdConverter
import ru.obsavel.android.admodule.tracking.AdFoxTrackingType
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.storage.SocioDemographicsStorage
import ru.obsavel.android.util.AdvertisingIdHelper
import ru.obsavel.android.util.AndroidDeviceIdHelper
import ru.obsavel.android.util.ApplicationIdHelper
import ru.obsavel.android.util.DeviceTypeHelper
import ru.obsavel.android.util.MacAddressHelper

class AdManager(val context: Context, val socioDemographicsStorage: SocioDemographicsStorage) {

    companion object {
        const val LOCAL_LOG = true
        const val TAG = "AdManager"
        const val BROADCAST_PERMISSION_SUFFIX = ".permission.BROADCAST_LOCALLY"
        const val ACTION_BROADCAST_IMPRESSION_TRACKED =
            "ru.obsavel.android.admodule.broadcast.IMPRESSION_TRACKED"

        /**
         * Counts redirects after the first fetch, so with 5 an ad may take one initial fetch plus
         * five wrapper follow-ups before it fails.
         */
        const val MAX_WRAPPER_REDIRECTS = 5
    }

    /**
     * Primary ads, played in order from index 0; mAdsSequenceExtra is only entered once this list
     * is exhausted.
     */
    val mAdsSequence = mutableListOf<Ad>()
    val mAdsSequenceExtra = mutableListOf<Ad>()

    var mListener: AdManagerListener? = null

    /**
     * Gate for loadNextAd(): false while the current ad has both impressions and sources, so the
     * next ad waits until onAdError() or a load error sets it back to true.
     */
    var mCanLoadNextAd = true

    val BROADCAST_PERMISSION = context.packageName + BROADCAST_PERMISSION_SUFFIX

    var wasStarted = false

    var mLpdid: String? = null

    /**
     * One pr value shared by every ad in the current block; set by buildFullAdUrlsForBlock() and
     * reused by loadCurrentAd(), so the whole block keeps one value.
     */
    var mCurrentAdBlockPr: String? = null
    var mCurrentAd: Ad? = null

    /**
     * Reset to 0 for each ad in loadCurrentAd(), so the redirect limit applies per ad, not per
     * sequence.
     */
    var mWrapperRedirectsNumber = 0

    var mImpressionsCount = 0

    var mAddSourcesCount = 0

    /**
     * True while loadNextAd() is walking mAdsSequenceExtra instead of mAdsSequence.
     */
    var mIsLoadingExtra = false

    /**
     * Set when loadNextAd() is called while gated; onAdError() then replays that call.
     */
    var mIsLoadNextAdWaiting = false

    /**
     * Identifier helpers are set up synchronously, while the lpdid request runs in the background,
     * so an early URL build may find no lpdid in storage yet.
     */
    init {
        initAdvertisingHelpers()
        initLpdid()
    }

    //get full ad url with advertising and android id
    fun buildAdUrlWithLpdid(url: String, lpdid: String, pr: String): String {
        // Any failure while assembling the parameters returns the input url unchanged instead of
        // throwing.
        return try {
            AdFoxUtils.buildFullAdUrl(
                url,
                dlParam = lpdid,
                advertisingId = AdvertisingIdHelper.getInstance().advertisingId,
                appId = ApplicationIdHelper.getInstance().applicationId,
                androidId = AndroidDeviceIdHelper.getInstance().androidDeviceId,
                deviceType = DeviceTypeHelper.getInstance().deviceType,
                macAddress = MacAddressHelper.getInstance().macAddress,
                pr = pr,
                puid62 = socioDemographicsStorage.getPuid62(),
                puid63 = socioDemographicsStorage.getPuid63()
            )
        } catch (e: Exception) {
            Log.e(TAG, "Build full ad url error: $e")
            url
        }
    }

    /** The full URL of one ad [code] of a block of the given category. */
    fun buildFullAdUrl(code: String, deviceCategoryId: String? = null): String =
        buildFullAdUrlsForBlock(listOf(code), deviceCategoryId).first()

    fun buildFullAdUrlsForBlock(
        urls: List<String>,
        deviceCategoryId: String? = null
    ): List<String> {
        // An empty list returns early without generating a new pr.
        return if (urls.isEmpty()) {
            emptyList()
        } else {
            // A new pr for each call, so all URLs returned together share one value; for example,
            // three codes yield three URLs carrying the same pr.
            mCurrentAdBlockPr = AdFoxUtils.generatePr()
            val mediaUrls: List<String> = urls.map {
                AdFoxUtils.processCategoryCode(it, deviceCategoryId)
            }

            mLpdid = AdFoxUtils.getLpdidFromStorage(context)

            // Without a stored lpdid, the category-processed URLs are returned with no identifier
            // parameters.
            if (mLpdid == null) {
                return mediaUrls
            }

            mediaUrls.map {
                buildAdUrlWithLpdid(
                    url = it,
                    lpdid = mLpdid!!,
                    pr = mCurrentAdBlockPr ?: AdFoxUtils.generatePr().also {
                        mCurrentAdBlockPr = it
                    }
                )
            }
        }
    }

    //init advertising and device id helpers
    fun initAdvertisingHelpers() {
        AdvertisingIdHelper.getInstance().setupAdvertisingString(context)
        ApplicationIdHelper.getInstance().setupApplicationIdString(context)
        MacAddressHelper.getInstance().setupMacAddressString()
        AndroidDeviceIdHelper.getInstance().setupAndroidDeviceIdString(context)
        DeviceTypeHelper.getInstance().setupDeviceTypeString()
    }

    fun initLpdid() {
        //load lpdid in background and store it
        onBackground(CoroutineScope(Dispatchers.IO)) {
            try {
                val url = URL(AdFoxUtils.buildLpdidUrl())
                val result = url.readBytes().toString(charset = Charsets.UTF_8)
                result.parseLpdid()?.let {
                    AdFoxUtils.putLpdidToStorage(context, it)
                }
            } catch (ignored: java.io.IOException) {
            }
        }
    }

    fun loadLpdidAndCurrentAd() {
        //background thread
        try {
            val lpdidUrl = URL(AdFoxUtils.buildLpdidUrl())
            val lpdidResponseJsonString =
                lpdidUrl.readBytes().toString(charset = Charsets.UTF_8)
            val lpdid =
                lpdidResponseJsonString.parseLpdid()
            // Storing comes before loadCurrentAd() because that method reads the lpdid back from
            // storage; finding it there keeps it from calling this method again.
            if (lpdid != null) {
                mLpdid = lpdid
                AdFoxUtils.putLpdidToStorage(context, mLpdid!!)
                loadCurrentAd()
            }
        } catch (e: java.io.IOException) {
            onCurrentAdLoadError(e)
        }
    }

    fun loadCurrentAd() {
        // Re-read from storage each time, so a value saved by initLpdid() after construction is
        // picked up.
        mLpdid = AdFoxUtils.getLpdidFromStorage(context)

        if (mLpdid == null) {
            //get Lpdid
            loadLpdidAndCurrentAd()
            return
        }

        // Reuses the block's pr when buildFullAdUrlsForBlock() has set one; otherwise creates one
        // and keeps it for the following ads.
        val pr = mCurrentAdBlockPr ?: AdFoxUtils.generatePr().also {
            mCurrentAdBlockPr = it
        }

        val modifiedUrl = buildAdUrlWithLpdid(
            AdFoxUtils.processCategoryCode(mCurrentAd?.mUrl, mCurrentAd?.adCategoryCode),
            mLpdid!!, pr
        )
        // A fresh converter for each ad accumulates the parts of that ad's wrapper chain.
        val converter = VastAdConverter(AdFoxVastToVideoAdInfoConvertStrategy())
        mWrapperRedirectsNumber = 0

        loadAdPart(modifiedUrl, converter)
    }

    fun loadAdPart(url: String?, converter: VastAdConverter<*>) {
        //background thread
        try {
            val vastUrl = URL(url)
            val vastResponseXml =
                vastUrl.readBytes().toString(charset = Charsets.UTF_8)
            // Any failure (a malformed URL, a network error or XML that cannot be parsed) goes to
            // onCurrentAdLoadError(), which moves on to the next ad.
            val vast = Vast.newSerializer(null).read(Vast::class.java, vastResponseXml)
            onAdPartLoadSuccess(vast, converter)
        } catch (e: Exception) {
            onCurrentAdLoadError(e)
        }
    }

    fun onAdPartLoadSuccess(vast: Vast, converter: VastAdConverter<*>) {
        // A true return means the chain is complete and the merged result is delivered; otherwise
        // the converter's lastWrappedUrl is fetched next with the same converter.
        if (converter.convertAndAppend(vast)) {
            onCurrentAdLoadSuccess(converter.returnResult())
        } else if (++mWrapperRedirectsNumber <= MAX_WRAPPER_REDIRECTS) {
            loadAdPart(converter.lastWrappedUrl, converter)
        } else {
            onCurrentAdLoadError(Throwable("Max wrapper redirects count exceeded."))
        }
    }

    fun onCurrentAdLoadSuccess(adInfo: Ad.AdInfo) {
        mCurrentAd?.info = adInfo

        mImpressionsCount = getAdImpressionsCount(mCurrentAd)
        mAddSourcesCount = getAdSourcesCount(mCurrentAd)

        // Example: 2 impression trackings and 1 source give false, so the sequence pauses on this
        // ad; 0 impressions or 0 sources let it continue.
        mCanLoadNextAd = mImpressionsCount == 0 || mAddSourcesCount == 0

        // An ad with no sources is treated as a load failure, which also advances to the next ad.
        if (mAddSourcesCount == 0) {
            onCurrentAdLoadError(Throwable("add sources count is zero"))
            return
        }

        mCurrentAd!!.onLoaded()
        // let runs even when mListener is null, so that case is logged rather than skipped.
        mListener.let {
            if (it != null) {
                it.onAdLoaded(mCurrentAd)
            } else {
                Log.e(TAG, "adLoaded listener is null")
            }
        }
    }

    fun onCurrentAdLoadError(e: Throwable) {
        Log.e(TAG, "Current ad loading error", e)
        // Reopens the gate before loadNextAd(), so a failed ad never holds the sequence.
        mCanLoadNextAd = true
        mListener?.onAdError(mCurrentAd, e)
        loadNextAd()
    }

    fun loadNextAd() {
        if (mCanLoadNextAd) {
            mIsLoadNextAdWaiting = false
            var currentAdIndex =
                mAdsSequence.indexOf(mCurrentAd) + 1
            if (currentAdIndex == 0) {
                currentAdIndex =
                    mAdsSequenceExtra.indexOf(mCurrentAd) + 1
            }
            // Example: with 3 primary ads and the current one at index 2, the index is 3, so this
            // branch fails and the extra list starts at entry 0 if it has any.
            if (!mIsLoadingExtra && currentAdIndex < mAdsSequence.size) {
                mCurrentAd = mAdsSequence[currentAdIndex]
                loadCurrentAd()
            } else if (!mIsLoadingExtra && mAdsSequenceExtra.size > 0) {
                mIsLoadingExtra = true
                mCurrentAd = mAdsSequenceExtra[0]
                loadCurrentAd()
            } else if (mIsLoadingExtra) {
                currentAdIndex =
                    mAdsSequenceExtra.indexOf(mCurrentAd) + 1
                if (currentAdIndex < mAdsSequenceExtra.size) {
                    mCurrentAd = mAdsSequenceExtra.get(currentAdIndex)
                    loadCurrentAd()
                } else {
                    // Past the last extra ad the flag is cleared and nothing further is loaded.
                    mIsLoadingExtra = false
                }
            }
        } else {
            mIsLoadNextAdWaiting = true
        }
    }

    /**
     * May be called only once; the listener is stored only when the sequence is non-empty, and the
     * first ad then loads synchronously on the caller's thread.
     */
    fun start(listener: AdManagerListener?) {
        if (!wasStarted) {
            wasStarted = true
            if (mAdsSequence.isNotEmpty()) {
                mCurrentAd = mAdsSequence[0]
                mListener = listener
                loadCurrentAd()
            } else {
                throw IllegalStateException("Ads sequence is empty. Call addNewEmptyAd() before this method.")
            }
        } else {
            throw IllegalStateException("Can't call this method twice!")
        }
    }

    /**
     * Releases the gate closed by onCurrentAdLoadSuccess(); it advances right away only if
     * loadNextAd() was deferred in the meantime.
     */
    fun onAdError() {
        mCanLoadNextAd = true
        if (mIsLoadNextAdWaiting) {
            loadNextAd()
        }
    }

    /**
     * Returns 0 unless the ad has info of type VideoAdInfo; otherwise counts its trackings whose
     * type equals the IMPRESSION type string.
     */
    fun getAdImpressionsCount(ad: Ad?): Int {
        var result = 0
        if (ad != null && ad.hasAdInfo() && ad.info is VideoAdInfo) {
            result = (ad.info as VideoAdInfo).getTrackingsByType(AdFoxTrackingType.IMPRESSION.mTypeString).size
        }
        return result
    }

    /**
     * Also 0 when mAddSources is null, so onCurrentAdLoadSuccess() treats a null list and an empty
     * one alike.
     */
    fun getAdSourcesCount(ad: Ad?): Int {
        var result = 0
        if (
            ad != null &&
            ad.hasAdInfo() &&
            ad.info is VideoAdInfo &&
            (ad.info as VideoAdInfo).mAddSources != null
        ) {
            result = (ad.info as VideoAdInfo).mAddSources!!.size
        }
        return result
    }

    /**
     * Member extension, callable only inside AdManager; blank input, JSON that fails to parse, or
     * a null or blank value field all yield null.
     */
    fun String.parseLpdid(): String? {
        if (isBlank()) return null
        return try {
            val lpdid = Gson().fromJson(this, Lpdid::class.java)
            lpdid?.value.takeUnless { it.isNullOrBlank() }
        } catch (e: Throwable) {
            null
        }
    }
}
