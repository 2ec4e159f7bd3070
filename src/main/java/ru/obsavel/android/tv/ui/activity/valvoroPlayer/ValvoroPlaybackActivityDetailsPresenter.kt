/*
 * Shows the title and subtitle of the playback glue passed in as the bound item in the Leanback
 * details description view.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.leanback.media.PlaybackBaseControlGlue
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter

internal class ValvoroPlaybackActivityDetailsPresenter : AbstractDetailsDescriptionPresenter() {
    override fun onBindDescription(vh: ViewHolder, item: Any) {
        val glue: PlaybackBaseControlGlue<*> =
            item as PlaybackBaseControlGlue<*>
        vh.title.text = glue.title
        vh.subtitle.text = glue.subtitle
    }
}
