/*
 * Drives the leanback transport controls for a live channel stream, showing progress against the
 * stream factory's current programme rather than the raw player timeline. The row presenter caches
 * the seek bar and time labels when the row is bound, and progress updates write into those cached
 * views, so before binding they are skipped. Which actions appear in the primary and secondary
 * rows depends on a settings flag and on whether an item id is set.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import android.graphics.Color
import android.widget.TextView
import androidx.leanback.media.PlaybackBaseControlGlue
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.PlaybackTransportRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SeekBar
import androidx.media3.ui.leanback.LeanbackPlayerAdapter
import java.util.Date
import kotlin.math.max
import kotlin.time.Duration.Companion.hours
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue

internal class StreamPlaybackGlue(
    activity: PlayerActivity,
    listener: OnActionClickedListener,
    private val streamFactory: StreamFactory,
    private val playerActivity: PlayerActivity,
    queue: LeanbackPlayerAdapter,
    autoPlay: Boolean,
) : BasePlaybackTransportControlGlue(activity, queue, autoPlay, listener) {

    var seekbar: SeekBar? = null
    var currentTime: TextView? = null
    var totalTime: TextView? = null

    override fun onUpdateProgress() {
        super.onUpdateProgress()

        // Requires the stream factory's current item to be set; each access here throws if it is
        // null.
        val start = streamFactory._item!!.begin.time
        val end = streamFactory._item!!.end.time
        // Player position of the programme start, taking position 0 as 12 hours before the
        // offset-adjusted current time.
        val startOfFullDay =
            streamFactory._item!!.begin.time - (streamFactory.getCurrentTimeUnixWithOffset() - 12.hours.inWholeMilliseconds)
        val duration = end - start
        // Example: at 20:00 with a 19:30 start, the start sits at 11.5 h; a player position of
        // 11.75 h gives 15 min and a label of 19:45.
        val position = playerActivity.player.currentPosition - startOfFullDay
        currentTime?.text =
            streamFactory.DATE_FORMAT.format(
                Date(max(0L, position) + streamFactory._item!!.begin.time),
            )

        totalTime?.text =
            streamFactory.DATE_FORMAT.format(Date(streamFactory._item!!.end.time))

        seekbar?.max = duration.toInt()
        seekbar?.progress = position.toInt()
    }

    // add buttons to the primary row
    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        // Add the primary actions
        super.onCreatePrimaryActions(primaryActionsAdapter)
        // Rewind and fast-forward are added only when orbit4Stream is off.
        if (!streamFactory.settingsRepository.orbit4Stream) {
            primaryActionsAdapter.add(rewindAction)
            primaryActionsAdapter.add(fastForwardAction)
        }
    }

    // add buttons to the secondary row
    override fun onCreateSecondaryActions(adapter: ArrayObjectAdapter) {
        adapter.add(settingsAction)
        // Closed captions are offered only when no item id is set; the base secondary actions are
        // appended after these.
        if (streamFactory._itemId == null) adapter.add(closedCaptioningAction)

        super.onCreateSecondaryActions(adapter)
    }

    override fun onCreateRowPresenter(): PlaybackRowPresenter {

        val descriptionPresenter: AbstractDetailsDescriptionPresenter =
            object : AbstractDetailsDescriptionPresenter() {
                override fun onBindDescription(
                    viewHolder: ViewHolder,
                    item: Any,
                ) {
                    // The bound item is expected to be the glue itself; only its title is shown.
                    val glue = item as PlaybackBaseControlGlue<*>
                    viewHolder.title.text = glue.title
                }
            }

        val rowPresenter: PlaybackTransportRowPresenter =
            object : PlaybackTransportRowPresenter() {
                override fun onBindRowViewHolder(
                    vh: RowPresenter.ViewHolder,
                    item: Any,
                ) {
                    super.onBindRowViewHolder(vh, item)

                    // Cached for onUpdateProgress, which leaves these views untouched while they
                    // are null.
                    seekbar = vh.view.findViewById(R.id.playback_progress)
                    vh.view?.findViewById<SeekBar>(R.id.playback_progress)?.apply {
                        setProgressColor(Color.parseColor("#0075C0"))
                    }

                    currentTime = vh.view.findViewById(R.id.current_time)
                    totalTime = vh.view.findViewById(R.id.total_time)
                }

                override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
                    super.onUnbindRowViewHolder(vh)
                    vh.setOnKeyListener(null)
                }
            }

        rowPresenter.setDescriptionPresenter(descriptionPresenter)
        return rowPresenter
    }
}
