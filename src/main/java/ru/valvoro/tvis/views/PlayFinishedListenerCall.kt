/*
 * Invoking it with a listener calls onAdFinished on that listener, passing the stored view.
 */
package ru.valvoro.tvis.views

class PlayFinishedListenerCall(private val view: VPaidView) :
        Function1<AdViewListener, Unit> {
    override fun invoke(listener: AdViewListener) {
        listener.onAdFinished(view)
    }

}
