/*
 * Watches the activity's lifecycle: on every resume it reports a StartVideo user event and lets
 * the player start, and on destroy it unregisters itself.
 */
package ru.obsavel.android.tv.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.util.Log

class PlayObserver(val activity: PlayerActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Log.d("onStateChanged", event.name)
        if (event == Lifecycle.Event.ON_RESUME) {
            sendUserEvent(activity, UserEvent.StartVideo)
            // This is set on each resume, so playback continues whenever the activity returns to
            // the foreground and the player is ready.
            activity.player.playWhenReady = true
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregistering on destroy means no later lifecycle events reach this observer.
            activity.lifecycle.removeObserver(this)
        }
    }
}
