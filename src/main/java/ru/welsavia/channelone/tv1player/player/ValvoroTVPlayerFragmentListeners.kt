package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

/**
 * All optional listeners list.
 * Required listeners default to their Empty stubs, the rest default to null.
 */
data class ValvoroTVPlayerFragmentListeners(
    val valvoroTVPlayerListener: ValvoroTVPlayerListener = ValvoroTVPlayerListener.Empty.INSTANCE,
    val bufferingPlayerListener: OnBufferingPlayerListener? = null,
    val adEventsListener: AdEventsListener = AdEventsListener.Empty.INSTANCE,
    val playerStateListener: OnStateChangedListener? = null,
    val epgListener: EpgListener = EpgListener.Empty.INSTANCE,
    var chromeCastStreamListener: ChromeCastStreamListener = ChromeCastStreamListener.Empty.INSTANCE,
    val adClickListener: AdClickListener? = null,
    val errorHandler: ValvoroTVPlayerErrorHandler? = null,
    val vastViewOverlayProducer: (() -> VastViewOverlay?)? = null,
    val fetchAvailableQualitiesListener: OnFetchAvailableQualitiesListener? = null,
    val onSubtitlesAvailableListener: OnSubtitlesAvailableListener? = null,
    val feedbackUIListener: FeedbackUIListener? = null,
)
