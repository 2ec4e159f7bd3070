/*
 * Forwards an invocation to the activity's feedback button handler.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

class ValvoroPlaybackFeedbackButtonClick(private val activity: ValvoroPlaybackActivity) : Function0<Unit> {
    override fun invoke() {
        activity.performFeedbackButtonClick()
    }
}
