/*
 * Lets PlayerViewModel.postPlayerError be passed as a (PlayerErrorReport) -> Unit callback. Each
 * report given to invoke is handed unchanged to the bound view model.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.dao.model.playback.PlayerErrorReport
import kotlin.jvm.internal.FunctionReferenceImpl

private class PlaybackErrorPoster(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    PlayerViewModel::class.java,
    "postPlayerError",
    "postPlayerError(Lru/obsavel/android/dao/model/playback/PlayerErrorReport;)V",
    0,
), (PlayerErrorReport) -> Unit {
    override fun invoke(report: PlayerErrorReport) {
        (receiver as PlayerViewModel).postPlayerError(report)
    }
}
