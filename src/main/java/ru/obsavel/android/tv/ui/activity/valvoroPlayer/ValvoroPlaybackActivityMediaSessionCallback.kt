/*
 * Handles media-button intents for the activity's player. It reads the KeyEvent from the intent
 * extras and acts only on key release, mapping stop, play, pause and mute to the player. Intents
 * without extras or without a key event fall through to the default handling.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import ru.welsavia.channelone.tv1player.player.model.VolumeState

internal class ValvoroPlaybackActivityMediaSessionCallback(private val activity: ValvoroPlaybackActivity) :
    MediaSessionCompat.Callback() {
    override fun onMediaButtonEvent(intent: Intent): Boolean {
        val extras: Bundle = intent.getExtras() ?: return super.onMediaButtonEvent(intent)
        val event: KeyEvent? = extras.getParcelable<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        // Once a key event is present, it counts as handled even on ACTION_DOWN or unmapped key
        // codes, so super is not called.
        if (event != null) {
            if (event.action == KeyEvent.ACTION_UP) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_STOP -> activity.valvoroPlayer?.stop()
                    KeyEvent.KEYCODE_MEDIA_PLAY -> activity.valvoroPlayer?.resume()
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> activity.valvoroPlayer?.pause()
                    // Mute toggles. If the player is MUTED, setVolumeEnabled(true) turns sound
                    // back on; in any other state it passes false.
                    KeyEvent.KEYCODE_MUTE, KeyEvent.KEYCODE_VOLUME_MUTE -> activity.valvoroPlayer
                        ?.setVolumeEnabled(activity.valvoroPlayer!!.getVolumeState() == VolumeState.MUTED)
                }
            }
            return true
        }
        return super.onMediaButtonEvent(intent)
    }
}
