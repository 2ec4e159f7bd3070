/*
 * Forwards player error and playback reports to the injected PlaybackReportingApi from suspend
 * functions. Each method makes exactly one API call and returns nothing to its caller.
 */
package ru.obsavel.android.dao

import javax.inject.Inject
import ru.obsavel.android.dao.api.PlaybackReportingApi
import ru.obsavel.android.dao.model.playback.PlayerErrorReport
import ru.obsavel.android.dao.model.playback.PlayerPlaybackReport

class ReportRepository @Inject constructor(private val playbackReportingApi: PlaybackReportingApi) {
    // The Result of the call is not inspected; failures are ignored.
    suspend fun postPlayerError(report: PlayerErrorReport) {
        playbackReportingApi.sendWebcasterError(report)
    }

    /**
     * The return value of sendWebcasterStat is discarded here too.
     */
    suspend fun postPlayerPlayback(report: PlayerPlaybackReport) {
        playbackReportingApi.sendWebcasterStat(report)
    }

}
