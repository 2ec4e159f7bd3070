/*
 * Sealed set of placement variants: only LazyList carries data, its LazyListState, while the other
 * two are singletons.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.foundation.lazy.LazyListState

sealed interface ProfileContentPlacement {

    data class LazyList(val state: LazyListState) : ProfileContentPlacement

    data object DelegatedLazyGrid : ProfileContentPlacement

    data object Pinned : ProfileContentPlacement
}
