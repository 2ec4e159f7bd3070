package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.tvis.views.TvisContainerView

internal class ValvoroTVPlayerViewModel : ViewModel(),
    CompletionCallbacks,

    DrmCallBack,

    BufferingCallback {

    internal companion object


    internal lateinit var retrofit: Retrofit

    var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    internal lateinit var apiMustacheResolver: ApiMustacheResolver
    internal lateinit var trackerManager: StatisticTrackerManager

    /**
     * These lateinit fields must be assigned before any method here reads them. An earlier read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context

    lateinit var state: StateFlow<ViewModelState>

    private lateinit var _currentProgram: MutableStateFlow<Program>
    lateinit var currentProgram: StateFlow<Program>

    fun trackApiHttpError(code: Int, responseBody: String?, exception: Throwable?) {
        trackerManager.onApiRequestHttpErrorCode(code, responseBody, exception)
    }

    fun trackApiParseError(responseBody: String?, exception: Throwable?) {
        trackerManager.onApiParseResponseError(responseBody, exception)
    }

    fun trackEpgIdUpdate(newEpgId: String?) {
        trackerManager.setEpgId(newEpgId)
    }

    fun trackEpgProviderUpdate(epgProvider: EpgProvider) {
        trackerManager.setEpgProvider(epgProvider)
    }

    fun trackFullscreenChanged(isFullscreen: Boolean) {
        trackerManager.setIsFullscreen(isFullscreen)
    }

    fun trackMainContentPlaybackError(
        analyticsErrorMessage: String,
        originalError: Throwable?,
        errorDetails: String?,
        internalErrorId: ErrorId
    ) {
        trackerManager.mainContentError(analyticsErrorMessage, originalError, errorDetails, internalErrorId)
    }

    fun trackOrbitDataUpdate(orbitData: OrbitTrackingData) {
        trackerManager.replaceDataFromOrbit(orbitData)
    }

    fun trackStreamPathParamsUpdate(pathParams: String?) {
        trackerManager.setStreamPathParams(pathParams)
    }

    /**
     * A null or empty program is ignored, and the current one is kept. Listeners are updated and
     * processNewProgramStart runs only when the programId differs from the stored one, so repeated
     * updates with the same program do nothing.
     */
    fun updateProgramIfChanged(newProgram: Program?) {
        val oldProgram = this._currentProgram.value
        val isProgramAvailable = (newProgram != null && !newProgram.isEmptyProgram())
        // The non-null assertion cannot throw here, because the && only reaches it after
        // isProgramAvailable has ruled out null.
        val isProgramChanged = isProgramAvailable && newProgram!!.programId != oldProgram.programId
        if (isProgramChanged) {
            this._currentProgram.value = newProgram
            processNewProgramStart(newProgram, false)
        }
    }

    suspend fun updateSocdem(forceUpdate: Boolean) {
        val socdem = getPlayerConfiguration().socdem
        val apiUrl = socdem.apiUrl
        val token = socdem.token

        // Socdem data is fetched only when both the API URL and the token are present. If either
        // is null or empty, the call does nothing, even when forceUpdate is true.
        if (!apiUrl.isNullOrEmpty() && !token.isNullOrEmpty()) {
            SocdemProvider.updateSocdemData(
                appContext = applicationContext,
                socdem = socdem,
                cxdApiUrl = apiUrl,
                forceUpdate = forceUpdate,
                retrofit = retrofit,
                apiMustacheResolver = apiMustacheResolver,
                epgId = getPlayerConfiguration().epgId,
                tracker = trackerManager.getTrackerForLegacyIntegration(),
            )
        }
    }

    internal data class FragmentViewParams(
        val liveStreamVideoPanel: LiveStreamControlsView,
        val adContainerViewGroup: ViewGroup,
        val tvisContainer: TvisContainerView,
        val videoContainer: PlayerView,
        val playerInitStartTime: Long
    )

    internal data class LivePauseState(
        val realWorldPauseTimestampMs: Long,
        val liveStreamPauseTimestampMs: Long,
        val liveOffsetAtPauseMs: Long
    )

    override fun onStartMainVideo() {
    }

    override fun onMainVideoPlaybackCompleted() {
    }

    fun userSelectedNewQuality(quality: Quality) {
        // With no player attached, a quality selection is dropped without being saved.
        val player = valvoroTVPlayer ?: return
        val isQualityChanged = player.setQuality(quality)
        // The choice is saved to preferences only after the player accepts it. A rejected quality
        // is logged, and the stored setting stays as it was.
        if (isQualityChanged) {
            QualityUtils.saveToSharedPreferences(quality)
        } else {
            val msg =
                "VM: Failed to set new quality $quality on player"
            Loggi.log(Log.WARN, "Valvoro_ViewModel", msg)
        }
    }

    fun getCurrentProgram_2(): StateFlow<Program> {
        return currentProgram
    }
}
