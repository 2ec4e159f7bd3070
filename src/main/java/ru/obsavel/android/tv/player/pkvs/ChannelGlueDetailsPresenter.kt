/*
 * Copies the title and subtitle of the bound item, cast to PlaybackBaseControlGlue, into the
 * description view; ChannelGlue sets it on its transport row.
 */
package ru.obsavel.android.tv.player.pkvs

import androidx.leanback.media.PlaybackBaseControlGlue
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

class ChannelGlueDetailsPresenter : AbstractDetailsDescriptionPresenter() {

    override fun onBindDescription(viewHolder: ViewHolder, item: Any) {
        val glue = item as PlaybackBaseControlGlue<*>
        viewHolder.title.text = glue.title
        viewHolder.subtitle.text = glue.subtitle
    }
}
