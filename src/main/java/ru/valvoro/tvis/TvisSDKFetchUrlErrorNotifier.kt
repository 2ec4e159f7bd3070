/*
 * Reports a fixed IllegalArgumentException to the SDK's events listener, if one is set.
 */
package ru.valvoro.tvis

internal class TvisSDKFetchUrlErrorNotifier(private val sdk: TvisSDK) {
    fun run() {
        sdk.eventsListener?.interactiveError(IllegalArgumentException("Tvis url is null or empty"))
    }
}
