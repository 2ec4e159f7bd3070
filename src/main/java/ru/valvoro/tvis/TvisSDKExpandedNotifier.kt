/*
 * Tells the SDK's events listener, if one is set, that the interactive expanded.
 */
package ru.valvoro.tvis

internal class TvisSDKExpandedNotifier(private val sdk: TvisSDK) {
    fun run() {
        sdk.eventsListener?.interactiveExpanded()
    }
}
