/*
 * Immutable state for the device list. The defaults describe the first state: no devices, not
 * loading, not loaded and no error.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class DevicesUiState(
    val devices: List<DeviceUi> = emptyList(),
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val isError: Boolean = false
)
