/*
 * Invoking it with a listener calls onTvisFinished on that listener, passing the stored view.
 */
package ru.valvoro.tvis.views

class TvisFinishedListenerCall(private val view: VPaidView) :
        Function1<AdViewListener, Unit> {
    override fun invoke(listener: AdViewListener) {
        listener.onTvisFinished(view)
    }

}
