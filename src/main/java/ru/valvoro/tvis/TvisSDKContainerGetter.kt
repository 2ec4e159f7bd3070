/*
 * Returns the container view held by the given SDK.
 */
package ru.valvoro.tvis

import ru.valvoro.tvis.views.TvisContainerView

internal class TvisSDKContainerGetter(private val sdk: TvisSDK) {
    fun get(): TvisContainerView {
        return sdk.container
    }
}
