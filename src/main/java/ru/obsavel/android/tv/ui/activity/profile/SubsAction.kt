/*
 * Action entry that ties a Long id and a title resource to a SubsState.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class SubsAction(
    val id: Long,
    val subsState: SubsState,
    val titleRes: Int
)
