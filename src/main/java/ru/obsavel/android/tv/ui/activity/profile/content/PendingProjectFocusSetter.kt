/*
 * Exposes a MutableState as a plain callback; each call replaces the pending project focus, so
 * only the latest request is held.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.MutableState

internal class PendingProjectFocusSetter(
    private val pendingProjectFocus: MutableState<PendingProjectFocus?>,
) : (PendingProjectFocus) -> Unit {
    override fun invoke(focus: PendingProjectFocus) {
        pendingProjectFocus.value = focus
    }
}
