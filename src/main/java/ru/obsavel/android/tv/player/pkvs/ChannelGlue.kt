/*
 * Drives leanback playback controls for a channel played by an ExoPlayer, building on the base
 * transport glue. The row presenter made in onCreateRowPresenter keeps the time labels and the
 * seek bar, and onUpdateProgress fills them with wall-clock times worked out from startTime,
 * endTime and a server-aligned clock. For the "pkvs" channel type, a track listener keeps
 * hasSubtitleTracks current and adds or removes the captions action in the secondary adapter saved
 * by onCreateSecondaryActions, so the action can only appear after that adapter exists. Every
 * channel type except one also gets rewind and fast-forward actions.
 */
package ru.obsavel.android.tv.player.pkvs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.PlaybackTransportRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SeekBar
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.leanback.LeanbackPlayerAdapter

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue

class ChannelGlue(
    context: Context,
    val channelType: String?,
    adapter: LeanbackPlayerAdapter, callback: OnActionClickedListener,
    val player: ExoPlayer,
    seekEnabled: Boolean,
    hideEnabled: Boolean = true
) : BasePlaybackTransportControlGlue(
    context,
    adapter,
    seekEnabled,
    callback,
    hideEnabled
) {
    /**
     * Set in onBindRowViewHolder and null until the row is bound, so any onUpdateProgress call
     * before that leaves the labels and the seek bar alone.
     */
    var currentTime: TextView? = null
    var totalTime: TextView? = null
    var seekbar: SeekBar? = null

    /**
     * When true, onUpdateProgress moves the player position by the gap between startTime and the
     * aligned clock; see the example there.
     */
    var isPrimeTime: Boolean = false

    /**
     * Gap between the device clock and the SettingsRepository config time, fixed the first time it
     * is read; for example, a device time of 10000 and a config time of 9000 give 1000.
     */
    val timeDelta by lazy { System.currentTimeMillis() - SettingsRepository.instance.config.time }
    /**
     * Device time minus that gap, so with a gap of 1000 a device reading of 12000 gives 11000,
     * which is the config time moved on by the time since the gap was fixed.
     */
    val currentTimeUnixWithOffset get() = System.currentTimeMillis() - timeDelta

    /**
     * Formats both labels as hours, minutes and seconds in the default time zone, and both share
     * this one instance.
     */
    @SuppressLint("SimpleDateFormat")
    val DATE_FORMAT: DateFormat =
        SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * Programme bounds in milliseconds; both start at 1, so the duration and the seek bar maximum
     * stay at zero until they are set.
     */
    var startTime: Long = 1
    var endTime: Long = 1

    /**
     * Last known text-track availability, compared in onTracksChanged so the action list only
     * changes when this value flips.
     */
    private var hasSubtitleTracks: Boolean = false

    /**
     * Saved in onCreateSecondaryActions; while it is null, updateClosedCaptioningAction does
     * nothing.
     */
    private var secondaryActionsAdapter: ArrayObjectAdapter? = null

    /**
     * Only onTracksChanged does any work; every other callback is empty.
     */
    private val tracksListener: Player.Listener = object : Player.Listener {
        override fun onTracksChanged(tracks: Tracks) {
            val hasSubtitleCapableTracks = hasTextTracks(tracks)
            if (hasSubtitleTracks != hasSubtitleCapableTracks) {
                hasSubtitleTracks = hasSubtitleCapableTracks
                updateClosedCaptioningAction()
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        override fun onPlaybackStateChanged(state: @Player.State Int) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        override fun onIsPlayingChanged(isPlaying: Boolean) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onPlayerError(error: PlaybackException) {}
        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            @Player.PlayWhenReadyChangeReason reason: Int
        ) {
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onPlayerErrorChanged(error: PlaybackException?) {}
        override fun onMetadata(metadata: Metadata) {}

        override fun onVolumeChanged(volume: Float) {}
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onCues(cues: CueGroup) {}
        override fun onCues(cues: List<Cue>) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onRenderedFirstFrame() {}

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onEvents(player: Player, events: Player.Events) {}
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
    }

    init {
        // Subtitle availability depends on the stream, so track changes are watched to add or remove the
        // captions action.
        if (channelType == "pkvs") {
            // Sets the flag from the tracks already present, so availability is known before any
            // track change is reported; the adapter is still null here, so no action is added yet.
            hasSubtitleTracks = hasTextTracks(player.currentTracks)
            player.addListener(tracksListener)
        }
    }

    /**
     * Returns true at the first group of text type that holds at least one format; no groups at
     * all, or only empty or non-text groups, give false.
     */
    fun hasTextTracks(tracks: Tracks): Boolean {
        val trackGroups = tracks.groups
        if (trackGroups.isEmpty()) return false
        for (trackGroup in trackGroups) {
            val group = trackGroup.mediaTrackGroup
            if (group.type == C.TRACK_TYPE_TEXT && group.length > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Base actions come first, then rewind and fast-forward unless channelType equals the one
     * excluded value; a null type still gets both.
     */
    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        super.onCreatePrimaryActions(primaryActionsAdapter)
        if (channelType != "amediateka") {
            primaryActionsAdapter.add(rewindAction)
            primaryActionsAdapter.add(fastForwardAction)
        }
    }

    override fun onCreateRowPresenter(): PlaybackRowPresenter {
        val detailsPresenter = ChannelGlueDetailsPresenter()

        return object : PlaybackTransportRowPresenter() {
            override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
                super.onBindRowViewHolder(vh, item)
                // Sends key events from the row to this glue while the row is bound;
                // onUnbindRowViewHolder clears the listener again.
                vh.setOnKeyListener(this@ChannelGlue)
                // Keeps the seek bar and the time label views so onUpdateProgress can write to
                // them directly on each update.
                seekbar = vh.view.findViewById(R.id.playback_progress)

                vh.view?.findViewById<SeekBar>(R.id.playback_progress)?.apply {
                    @ColorInt val progressColor: Int =
                        Color.parseColor("#0075C0")
                    setProgressColor(progressColor)
                }

                currentTime = vh.view.findViewById(R.id.current_time)
                totalTime = vh.view.findViewById(R.id.total_time)
            }

            override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
                super.onUnbindRowViewHolder(vh)
                vh.setOnKeyListener(null)
            }
        }.also { it.setDescriptionPresenter(detailsPresenter) }
    }

    override fun onCreateSecondaryActions(secondaryActions: ArrayObjectAdapter) {
        // Saves the adapter before updateClosedCaptioningAction runs, and adds the settings action
        // first so the captions action can go right after it.
        secondaryActionsAdapter = secondaryActions
        secondaryActions.add(settingsAction)
        updateClosedCaptioningAction()
        super.onCreateSecondaryActions(secondaryActions)
    }

    override fun onUpdateProgress() {
        super.onUpdateProgress()
        // Example with isPrimeTime true: startTime 1000, endTime 5000 and an aligned clock of 3000
        // give timeMinus -2000 and duration 4000; a player position of 500 becomes 2500, so the
        // label shows the time at 3500 and the seek bar reads 2500 out of 4000.
        val timeMinus = startTime - currentTimeUnixWithOffset
        val duration = endTime - startTime

        val position = if (isPrimeTime) {
            player.currentPosition - timeMinus
        } else player.currentPosition

        // Negative positions are clamped to zero only for the label; the seek bar gets the
        // unclamped value.
        currentTime?.text = DATE_FORMAT.format(Date(startTime + max(0, position)))
        totalTime?.text = DATE_FORMAT.format(Date(endTime))
        seekbar?.max = duration.toInt()
        seekbar?.progress = (position.toInt())
    }

    private fun updateClosedCaptioningAction() {
        // Works only for the "pkvs" type, and only once the secondary adapter has been saved.
        if (!(channelType == "pkvs") || secondaryActionsAdapter == null) {
            return
        }

        val index = secondaryActionsAdapter!!.indexOf(closedCaptioningAction)
        if (hasSubtitleTracks) {
            // Checking the index first stops repeated calls from adding a second copy; the action
            // goes right after settings when settings is present.
            if (index == -1) {
                val settingsIdx = secondaryActionsAdapter!!.indexOf(settingsAction)
                if (settingsIdx >= 0) {
                    secondaryActionsAdapter!!.add(settingsIdx + 1, closedCaptioningAction)
                } else {
                    // No settings action, append captioning at the end.
                    secondaryActionsAdapter!!.add(closedCaptioningAction)
                }
            }
        } else if (index >= 0) {
            secondaryActionsAdapter!!.remove(closedCaptioningAction)
        }
    }
}
