/*
 * Builds the JSON configuration string handed to the web page's script, combining values from
 * TeleportConfiguration with the web socket facade's current URL. Both builders set each isNeed
 * flag to true only when the matching listener in the configuration is non-null. Each builder
 * serializes through a Moshi adapter for one of the nested config classes, which share the
 * BaseConfig fields; the debug form adds one integer field. A serialization failure is logged and
 * becomes an empty string, so callers must be ready for "" instead of JSON. jsonConfig always
 * yields the prod form.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

class JsConfigProvider(
    private val configuration: TeleportConfiguration,
    private val webSocketFacade: WebSocketFacade,
    private val moshi: Moshi
) {

    private companion object {
        /**
         * A getter rather than a stored array, so each caller gets a new array and cannot change
         * what later configs report.
         */
        val supportFeatures: Array<String> get() = arrayOf("ws", "ws.chunks", "send.requiredResponse")
    }

    fun getDebugConfigs(): String {
        val configs = DebugConfigs(
            apiKey = configuration.apiKey,
            webSocketUrl = webSocketFacade.webSocketUrl,
            isNeedSegmentStats = configuration.segmentStatListener != null,
            useFakeP2PForAndroid = 0,
            features = supportFeatures,
            version = "0.8.0",
            isNeedSegmentUploadStat = configuration.segmentUploadStatListener != null,
            isNeedPeerOpen = configuration.peerConnectionOpenedListener != null,
            isNeedPeerClose = configuration.peerConnectionClosedListener != null
        )
        // A failed toJson does not propagate: it is logged and "" is returned.
        return try {
            moshi.adapter(DebugConfigs::class.java).toJson(configs)
        } catch (exc: Exception) {
            Log.e("TLPRT_ANDRD", exc.detailedMessage())
            ""
        }
    }

    fun getProdConfigs(): String {
        val configs = ProdConfigs(
            apiKey = configuration.apiKey,
            webSocketUrl = webSocketFacade.webSocketUrl,
            isNeedSegmentStats = configuration.segmentStatListener != null,
            features = supportFeatures,
            version = "0.8.0",
            isNeedSegmentUploadStat = configuration.segmentUploadStatListener != null,
            isNeedPeerOpen = configuration.peerConnectionOpenedListener != null,
            isNeedPeerClose = configuration.peerConnectionClosedListener != null
        )
        // Same failure handling as the debug builder: log, then return "".
        return try {
            moshi.adapter(ProdConfigs::class.java).toJson(configs)
        } catch (exc: Exception) {
            Log.e("TLPRT_ANDRD", exc.detailedMessage())
            ""
        }
    }

    /**
     * Rebuilt on every read, so listener changes and a new web socket URL show up in the next
     * value; it never returns the debug form.
     */
    val jsonConfig: String
        get() = getProdConfigs()

    interface BaseConfig {
        val apiKey: String
        val version: String
        val webSocketUrl: String
        val features: Array<String>
        val isNeedSegmentStats: Boolean
        val isNeedSegmentUploadStat: Boolean
        val isNeedPeerOpen: Boolean
        val isNeedPeerClose: Boolean
    }

    /**
     * Moshi's generated adapter writes each constructor property as a JSON key, so renaming a
     * property changes the key the script receives.
     */
    @JsonClass(generateAdapter = true)
    class DebugConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        val useFakeP2PForAndroid: Int,
        override val features: Array<String>,
        override val version: String,
        override val isNeedSegmentUploadStat: Boolean,
        override val isNeedPeerOpen: Boolean,
        override val isNeedPeerClose: Boolean
    ) : BaseConfig

    @JsonClass(generateAdapter = true)
    class ProdConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        override val features: Array<String>,
        override val version: String,
        override val isNeedSegmentUploadStat: Boolean,
        override val isNeedPeerOpen: Boolean,
        override val isNeedPeerClose: Boolean
    ) : BaseConfig
}
