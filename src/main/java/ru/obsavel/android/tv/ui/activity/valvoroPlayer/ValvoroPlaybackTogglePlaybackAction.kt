/*
 * Forwards an invocation to the activity's play/pause toggle.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

class ValvoroPlaybackTogglePlaybackAction(private val activity: ValvoroPlaybackActivity) : Function0<Unit> {
    override fun invoke() {
        activity.togglePlayback()
    }
}
