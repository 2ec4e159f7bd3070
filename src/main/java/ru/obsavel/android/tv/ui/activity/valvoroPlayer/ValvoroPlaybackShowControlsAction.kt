/*
 * Forwards an invocation to the activity's check-then-show controls method.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

class ValvoroPlaybackShowControlsAction(private val activity: ValvoroPlaybackActivity) : Function0<Unit> {
    override fun invoke() {
        activity.showControlsIfAllowed()
    }
}
