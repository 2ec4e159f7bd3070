package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.MutableState

// Stores the requested project focus so it can be applied later.
internal class PendingProjectFocusSetter(
    private val pendingProjectFocus: MutableState<PendingProjectFocus?>,
) : (PendingProjectFocus) -> Unit {
    /**
     * Overwrites any earlier request, so only the latest pending focus is kept until it is
     * applied.
     */
    override fun invoke(request: PendingProjectFocus) {
        pendingProjectFocus.value = request
    }
}
