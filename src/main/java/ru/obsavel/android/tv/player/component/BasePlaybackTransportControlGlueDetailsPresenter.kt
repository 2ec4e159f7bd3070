/*
 * Copies the title and subtitle of the bound item into the description area of a playback row; any
 * item that is not a PlaybackBaseControlGlue makes the cast throw.
 */
package ru.obsavel.android.tv.player.component

import androidx.leanback.media.PlaybackBaseControlGlue
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

class BasePlaybackTransportControlGlueDetailsPresenter : AbstractDetailsDescriptionPresenter() {

    override fun onBindDescription(viewHolder: ViewHolder, item: Any) {
        val glue = item as PlaybackBaseControlGlue<*>
        viewHolder.title.text = glue.title
        viewHolder.subtitle.text = glue.subtitle
    }
}
