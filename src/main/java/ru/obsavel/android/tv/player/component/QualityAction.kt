/*
 * Leanback high-quality control fixed at index 0; nextIndex does nothing, so clicks never change
 * it.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import androidx.leanback.widget.PlaybackControlsRow

class QualityAction(context: Context) : PlaybackControlsRow.HighQualityAction(context) {

    override fun getIndex(): Int {
        return 0
    }

    override fun nextIndex() {
    }
}
