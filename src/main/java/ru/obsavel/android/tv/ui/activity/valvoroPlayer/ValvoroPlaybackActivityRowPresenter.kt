/*
 * A transport row presenter that hides the seek bar and the current, separator and total time
 * labels.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.PlaybackTransportRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SeekBar

import ru.obsavel.android.tv.R

class ValvoroPlaybackActivityRowPresenter : PlaybackTransportRowPresenter() {
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        // Lets the base class bind the row first, so the hiding below is the last change made
        // during each bind.
        super.onBindRowViewHolder(vh, item)
        // Safe calls skip any of these views that the layout does not contain.
        vh.view.findViewById<SeekBar>(R.id.playback_progress)
            ?.visibility = View.GONE
        vh.view.findViewById<TextView>(R.id.current_time)
            ?.visibility = View.GONE
        vh.view.findViewById<TextView>(R.id.separate_time)
            ?.visibility = View.GONE
        vh.view.findViewById<TextView>(R.id.total_time)
            ?.visibility = View.GONE
    }
}
