/*
 * Builds the playback statistics trackers, all bound to this view model's coroutine scope, so
 * their coroutines are cancelled when the view model is cleared. The analytics and real-time
 * trackers wrap the injected API objects. The debug tracker writes into a private shared flow, and
 * observers read it through the read-only view. Each factory call returns a new object.
 */
package ru.obsavel.android.tv.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.player.core.statistics.DebugInfoTracker
import ru.obsavel.android.player.core.statistics.PlayerTracker
import ru.obsavel.android.player.core.statistics.RealTimeTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi
import ru.obsavel.android.tv.loader.statistic.AnalyticsTracker
import ru.obsavel.android.tv.loader.statistic.RealTimeStatisticApi

@HiltViewModel
class PlaybackViewModel @Inject constructor(
    private val analyticalStatisticApi: AnalyticalStatisticApi,
    private val realTimeStatisticApi: RealTimeStatisticApi,
) : ViewModel() {

    /**
     * A MutableSharedFlow with default settings has no replay and no buffer, so each emit suspends
     * until collectors take the value, and late subscribers see nothing earlier.
     */
    private val _mutableSharedFlow : MutableSharedFlow<String> = MutableSharedFlow()
    /**
     * Observers collect here and cannot emit, because only the debug tracker holds the mutable
     * flow.
     */
    val mutableSharedFlow: SharedFlow<String> = _mutableSharedFlow.asSharedFlow()

    fun createAnalyticsTracker(
        appAndroidVersionName: String,
        video: Video?,
        location: String,
        watchType: WatchType
    ): PlayerTracker {
        // Each call builds a new tracker around the shared API object; callers should create one
        // per playback instead of calling this repeatedly.
        return AnalyticsTracker(
            watchType,
            analyticalStatisticApi,
            video,
            viewModelScope
        )
    }

    fun createStatisticTracker(appAndroidVersionName: String): RealTimeTracker {
        return RealTimeTracker(
            realTimeStatisticApi,
            viewModelScope
        )
    }

    /**
     * The mutable flow itself is handed over, so whatever the tracker emits reaches collectors of
     * mutableSharedFlow.
     */
    fun createDebugInfoTracker(): DebugInfoTracker {
        return DebugInfoTracker(
            _mutableSharedFlow,
            viewModelScope
        )
    }
}
