/*
 * Forwards the given exception to the SDK's events listener when one is set.
 */
package ru.valvoro.tvis

internal class TvisSDKPlayAdErrorNotifier(private val sdk: TvisSDK, private val e: Exception) {
    fun run() {
        sdk.eventsListener?.interactiveError(e)
    }
}
