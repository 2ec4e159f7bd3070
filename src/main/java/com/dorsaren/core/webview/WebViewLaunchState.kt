/*
 * Tracks the startup stages of the Teleport web view as volatile flags plus a state flow, so other
 * code can ask whether to start it and when it is ready for messages or segments. Starting goes
 * through onWebViewStartInProgress and then onWebViewStarted. onConfigRequested marks the manifest
 * stage and releases onJsLoaded, and onConfigReceived records whether segments are enabled.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class WebViewLaunchState(private val configuration: TeleportConfiguration) {

    /** Teleport лоадер функция была инициирована */
    @Volatile
    var isWebViewStartInProgress = false

    /** Teleport лоадер функция выполнена */
    @Volatile
    var isWebViewStarted = false

    /**
     * Synchronized with both start setters, so the two flags are read as one consistent pair; this
     * is true only while neither start call has run.
     */
    @Synchronized fun isNeedStartWebView(): Boolean = !isWebViewStarted && !isWebViewStartInProgress

    /** После [LoaderMessage.Event.ConfigRequested] */
    @Volatile
    var isReadyForManifest = false

    fun isReadyForMessages(): Boolean = isReadyForManifest

    /** После [LoaderMessage.Event.ConfigReceived] */
    @Volatile
    var isReadyForSegments = false

    private val _onJsLoaded = MutableStateFlow(false)
    /**
     * Backed by a state flow, so a collector that subscribes after onConfigRequested still gets
     * one Unit at once; the initial false is filtered out, and repeated true updates emit nothing
     * new.
     */
    val onJsLoaded: Flow<Unit>
        get() =
            _onJsLoaded
                .asSharedFlow()
                .filter { it }
                .map { }

    override fun toString(): String {
        return """
            |WebViewState { 
            |    "isStartingInProgress": $isWebViewStartInProgress, 
            |    "isStarted": $isWebViewStarted, 
            |    "readyForManifest": $isReadyForManifest
            |    "readyForSegments": $isReadyForSegments
            |}
        """
            .trimMargin()
    }

    /**
     * The flag is set before the listener runs, so code it triggers reads the new
     * isReadyForSegments.
     */
    fun onConfigReceived(isReadyForSegments: Boolean) {
        log { "on config received isEnabled=$isReadyForSegments" }
        this.isReadyForSegments = isReadyForSegments
        configuration.teleportConfiguredListener?.invoke()
    }

    fun onConfigRequested() {
        logFullStack(Log::debug)
        isReadyForManifest = true
        _onJsLoaded.update { true }
    }

    @Synchronized
    fun onWebViewStartInProgress() {
        logFullStack(Log::debug)
        isWebViewStartInProgress = true
    }

    @Synchronized
    fun onWebViewStarted() {
        logFullStack(Log::debug)
        isWebViewStartInProgress = false
        isWebViewStarted = true
    }
}
