/*
 * Builds an NSK ad SDK instance and returns it together with the settings, manifest tags and
 * playback position as a DataWrapper for the ad content provider contract. getData either restores
 * the SDK from a saved bundle or assembles it from global parameters, network timeouts and Everest
 * parameters. getMeta yields a memberless meta object, and adView hands out one lazily created
 * view. The companion factory turns any construction exception into null.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import nsk.ads.sdk.NskAds
import nsk.ads.sdk.libsettings.globalparams.EverestParams
import nsk.ads.sdk.libsettings.globalparams.GlobalParams
import nsk.ads.sdk.libsettings.net.NetworkTimeouts
import ru.valvoro.ctc_android_adsdk.nsk.EverestSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.ctc_android_adsdk.nsk.deviceTypeMapper
import ru.valvoro.ctc_android_adsdk.view.NskAdsView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

/**
 * The three timeout values are read as milliseconds when the network timeouts are built in
 * getData.
 */
class NskContentProvider(
    private val nskSettings: NskSettings,
    private val context: Context,
    private val tagsListManifest: List<String> = listOf(),
    private val currentPosition: Long? = null,
    private val isDebugEnvironment: Boolean,
    private val connectTimeoutMs: Int,
    private val readTimeoutMs: Int,
    private val writeTimeoutMs: Int,
    private val gaid: String?

) : AdContentProvider<NskAdsView> {

    /**
     * Created on the first adView call with the stored context. Later calls return the same
     * instance.
     */
    private val view: NskAdsView by lazy {
        NskAdsView(context)
    }


    /**
     * Snapshot passed to consumers of getData. The settings, tags and position are copied through
     * unchanged from the provider's constructor.
     */
    data class DataWrapper(
        val initializedNskAds: NskAds?,
        val nskSettings: NskSettings,
        val tagsListManifest: List<String> = listOf(),
        val currentPosition: Long? = null
    )

    /**
     * coroutineScope waits for its async child before returning, so the returned Deferred is
     * already complete. An exception thrown while building the SDK cancels the scope and is
     * rethrown by getData itself.
     */
    override suspend fun getData(): Deferred<DataWrapper> = coroutineScope {
        /**
         * SDK construction runs on the Main dispatcher, so getData suspends until the main thread
         * executes this block.
         */
        async(Dispatchers.Main) {

            // A non-null bundle takes priority. In that case the individual settings fields,
            // timeouts and Everest values are not used at all.
            val nskAds = when {
                nskSettings.bundle == null -> {
                    val globalParams = GlobalParams.Builder(
                        nskSettings.bundleId,
                        nskSettings.deviceType.deviceTypeMapper(),
                        nskSettings.uid,
                        nskSettings.lmt
                    ).apply {
                        // A blank or empty Huawei id is skipped rather than passed to the SDK.
                        if (nskSettings.huaweiId.isNotBlank())
                            setHuaweiOaid(nskSettings.huaweiId)

                        if (isDebugEnvironment)
                            debugEnvironment()
                    }.build()

                    // Each Int is paired with TimeUnit.MILLISECONDS, so for example
                    // connectTimeoutMs = 5000 gives a five-second connect timeout.
                    val networkTimeouts = NetworkTimeouts.Builder()
                        .setConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                        .setWriteTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                        .setReadTimeOut(readTimeoutMs, TimeUnit.MILLISECONDS)
                        .build()

                    // When everestSettings is null, every setter below receives null.
                    val everestSettings: EverestSettings? = nskSettings.everestSettings
                    val everestParams = EverestParams.Builder()
                        .setChannelSlug(everestSettings?.channelSlug)
                        .setValvoroUid(everestSettings?.valvoroUid)
                        .setValvoroSdkVersion(everestSettings?.valvoroSdkVersion)
                        .setValvoroSlug(everestSettings?.valvoroSlug)
                        .setContractorProjectId(everestSettings?.contractorProjectId)
                        .setContractorSeasonId(everestSettings?.contractorSeasonId)
                        .setContractorCategoryId(everestSettings?.contractorCategoryId)
                        .setRenExtOrInt(everestSettings?.renExtOrInt)
                        .build()

                    NskAds.Builder(globalParams)
                        .setNetworkTimeouts(networkTimeouts)
                        .setEverestParams(everestParams)
                        .build()
                }

                else -> {
                    Log.e("NSK", "initNsk from bundle")
                    NskAds(nskSettings.bundle)
                }
            }

            DataWrapper(
                initializedNskAds = nskAds,
                nskSettings = nskSettings,
                tagsListManifest = tagsListManifest,
                currentPosition = currentPosition
            )
        }
    }

    /**
     * Carries no data. getMeta returns a fresh instance on each call.
     */
    class NskMeta : AdMeta

    companion object {
        const val EMPTY_GAID = "00000000-0000-0000-0000-000000000000"
        fun create(
            settings: NskSettings,
            context: Context,
            isDebugEnvironment: Boolean,
            connectTimeoutMs: Int,
            readTimeoutMs: Int,
            writeTimeoutMs: Int,
            gaid: String?,
        ): NskContentProvider? {
            // Any Exception from the constructor yields null, so callers must null-check. Tags
            // default to an empty list and the position defaults to null here.
            return try {
                NskContentProvider(
                    nskSettings = settings,
                    context = context,
                    isDebugEnvironment = isDebugEnvironment,
                    connectTimeoutMs = connectTimeoutMs,
                    readTimeoutMs = readTimeoutMs,
                    writeTimeoutMs = writeTimeoutMs,
                    gaid = gaid,
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * The async child inherits the caller's dispatcher and finishes before coroutineScope returns.
     */
    override suspend fun getMeta(): Deferred<NskMeta> = coroutineScope {
        async {
            NskMeta()
        }
    }

    override fun adView(): NskAdsView {
        return view
    }
}
