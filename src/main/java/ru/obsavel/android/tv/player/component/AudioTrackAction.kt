/*
 * Two-state leanback control for audio tracks: INDEX_OFF shows the plain icon and INDEX_ON shows
 * the same icon tinted blue.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import android.graphics.Color
import androidx.leanback.widget.PlaybackControlsRow
import ru.obsavel.android.tv.R

class AudioTrackAction(context: Context) : PlaybackControlsRow.MultiAction(AUDIO_TRACK_ACTION_ID) {

    companion object {
        const val AUDIO_TRACK_ACTION_ID = 100003
        const val INDEX_OFF = 0
        const val INDEX_ON = 1
    }

    init {
        // Both drawables are mutated, so tinting the second leaves the first untinted.
        setDrawables(arrayOf(
            context.getDrawable(R.drawable.ic_audio_track)!!.mutate(),
            context.getDrawable(R.drawable.ic_audio_track)!!.mutate().apply {
                setTint(Color.parseColor("#2356A1"))
            }
        ))
    }
}
