/*
 * Binds PlayerViewModel.postPlayerPlayback as a (PlayerPlaybackReport) -> Unit callback, so code
 * holding only the function can post playback reports. Invoke forwards each report to the bound
 * view model.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.dao.model.playback.PlayerPlaybackReport
import kotlin.jvm.internal.FunctionReferenceImpl

private class PlaybackReportPoster(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    PlayerViewModel::class.java,
    "postPlayerPlayback",
    "postPlayerPlayback(Lru/obsavel/android/dao/model/playback/PlayerPlaybackReport;)V",
    0,
), (PlayerPlaybackReport) -> Unit {
    override fun invoke(report: PlayerPlaybackReport) {
        (receiver as PlayerViewModel).postPlayerPlayback(report)
    }
}
