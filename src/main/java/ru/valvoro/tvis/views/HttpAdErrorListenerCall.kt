/*
 * Invoking it with a listener calls onAdError on that listener, passing the stored view.
 */
package ru.valvoro.tvis.views

class HttpAdErrorListenerCall(private val view: VPaidView) :
        Function1<AdViewListener, Unit> {
    override fun invoke(listener: AdViewListener) {
        listener.onAdError(view)
    }

}
