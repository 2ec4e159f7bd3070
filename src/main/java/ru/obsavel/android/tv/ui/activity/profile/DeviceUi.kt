/*
 * Immutable row model for one device, so Compose can skip recomposing rows whose values are
 * unchanged.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class DeviceUi(
    val id: String,
    val name: String,
    val iconType: DeviceIconType,
    val lastUsage: Long,
    val isCurrent: Boolean
)
