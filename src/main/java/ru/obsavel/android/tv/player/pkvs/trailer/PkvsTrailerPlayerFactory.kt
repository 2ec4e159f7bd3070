/*
 * Plays a trailer from a single URL and shows the channel overlay with a subscribe button over it.
 * setupTrailer stores the URL, and both the media id and the media URI are read from it only when
 * the item flow is collected, so the URL must be set before then. Pressing the subscribe button or
 * any glue action opens the PKVS subscription flow and closes the player. The trailer restarts
 * from the beginning when it ends. There is no parent, no up-next list and nothing to preload.
 */
package ru.obsavel.android.tv.player.pkvs.trailer

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.os.bundleOf
import androidx.leanback.widget.Action
import androidx.leanback.widget.OnActionClickedListener
import androidx.media3.common.MediaItem

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.tv.databinding.ChannelOverlayBinding
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.NoParentable
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithoutUpNext
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.util.adverts.VastResolver

/**
 * Фабрика плеера для трейлера PKVS: проигрывает трейлер по заданному URL
 * и показывает оверлей канала с кнопкой подписки.
 */
class PkvsTrailerPlayerFactory @Inject constructor(): PlayerAbstractFactory {

    @JvmField var _channelUrl: String = ""
    /**
     * The id is the URL's hash read as an unsigned hex number, so it never carries a minus sign.
     * For example, a hash of -1 becomes 4294967295 and the id becomes "pkvs_trailer_ffffffff".
     */
    private val mediaId: String
        get() = "pkvs_trailer_${_channelUrl.hashCode().toUInt().toString(16)}"

    override fun createMediaItem(contentVideoId: suspend (episodeName: String) -> String?): Flow<MediaItemData> {
        // The flow is cold, so the URL is read when the flow is collected, not when this method is
        // called.
        return flow {
            emit(MediaItemData(
                mediaItem = MediaItem.Builder()
                    .setMediaId(mediaId)
                    .setUri(_channelUrl)
                    .build()
            ))
        }
    }
    override fun createParentable(): NoParentable = NoParentable()
    override fun createUpNextLoader(): WithoutUpNext = WithoutUpNext()
    override fun createPlaybackGlue(
        playerActivity: PlayerActivity,
        nextEpisodeHUDisAlwaysOpened: Boolean,
        callback: OnActionClickedListener
    ): BasePlaybackTransportControlGlue {
        // Both uses below read the same lazy value, so the overlay view is bound only once.
        val overlayLazy = lazy {
            ChannelOverlayBinding.bind(playerActivity.viewBinding.channelOverlay)
        }

        // The overlay is made visible before the button asks for focus, because a view inside a
        // hidden parent cannot take focus.
        playerActivity.viewBinding.channelOverlay.visibility = View.VISIBLE

        overlayLazy.value.subscribeBtn.setOnClickListener { startPkvsBuy(playerActivity) }
        overlayLazy.value.subscribeBtn.requestFocus()

        // The transport controls are hidden so that remote input starts on the subscribe button.
        playerActivity.videoFragment.hideControlsOverlay(false)

        // The subtitle state is read once here, so the glue starts with the value it has at this
        // moment.
        return object : BasePlaybackTransportControlGlue(
            playerActivity,
            playerActivity.leanbackPlayerAdapter,
            playerActivity.subtitlesInteractor.subtitleState.value,
            callback,
            false
        ) {
            override fun onActionClicked(action: Action) {
                // Любое действие ведёт к покупке подписки.
                startPkvsBuy(playerActivity)
            }

            // Seeking to zero after the normal completion handling makes the trailer loop.
            override fun onPlayCompleted() {
                super.onPlayCompleted()
                seekTo(0)
            }
        }
    }

    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> {
        // Загружать нечего — сразу отдаём успех.
        return flowOf(LoadStatus.Success<Unit>())
    }

    /**
     * Returns the same instance so the call can be chained right after injection.
     */
    fun setupTrailer(trailerUrl: String): PkvsTrailerPlayerFactory {
        _channelUrl = trailerUrl
        return this
    }

    companion object {
        /**
         * The intent carries the PKVS payment type plus the background and channel extras for the
         * subscription screens. The player is finished right after the new screen starts, so going
         * back from the purchase flow does not return to the trailer.
         */
        private fun startPkvsBuy(playerActivity: PlayerActivity) {
            val paymentGroup = PaymentTransaction.Type.pkvs
            val stepsOptions = bundleOf(
                "background" to "https://static.tvstream.example/images/tv_android_bg_default.png",
                "channel" to "live_player"
            )
            val intent = Intent(playerActivity, SubscribeStepsActivity::class.java)
            intent.putExtra("PAYMENT_TYPE", paymentGroup)
            intent.putExtras(stepsOptions)
            playerActivity.startActivity(intent)
            playerActivity.finish()
        }
    }
}
