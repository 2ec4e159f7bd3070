/*
 * Raises a shared pixel height only when a larger measurement arrives, so it keeps the maximum:
 * reports of 120 then 90 leave 120.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.MutableIntState

class MeasuredCardHeightUpdater(
    private val measuredCardHeightPx: MutableIntState,
) : (Int) -> Unit {

    override fun invoke(measuredHeightPx: Int) {
        if (measuredHeightPx > measuredCardHeightPx.intValue) {
            measuredCardHeightPx.intValue = measuredHeightPx
        }
    }
}
