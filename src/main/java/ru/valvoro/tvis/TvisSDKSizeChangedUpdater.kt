/*
 * Sends new container bounds to the SDK's view, scaling each value down by 100.
 */
package ru.valvoro.tvis

internal class TvisSDKSizeChangedUpdater(
    private val sdk: TvisSDK,
    private val left: Double,
    private val top: Double,
    private val width: Double,
    private val height: Double
) {
    fun run() {
        // Each value is divided by 100, so left 25.0 becomes 0.25.
        sdk.container.setPositions(
            left.toFloat() / 100f,
            top.toFloat() / 100f,
            width.toFloat() / 100f,
            height.toFloat() / 100f
        )
    }
}
