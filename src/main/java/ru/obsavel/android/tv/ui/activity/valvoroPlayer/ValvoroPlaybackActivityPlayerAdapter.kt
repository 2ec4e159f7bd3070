/*
 * A PlayerAdapter whose play and pause calls have no effect.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.leanback.media.PlayerAdapter

class ValvoroPlaybackActivityPlayerAdapter : PlayerAdapter() {
    override fun play() {
        // empty
    }

    override fun pause() {
        // empty
    }
}
