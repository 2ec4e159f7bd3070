/*
 * Display model for one game; activeUntil is preformatted text, empty when no finish date parses.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable
import ru.obsavel.android.dao.model.kino.InteractiveRankEntry

@Immutable
data class InteractiveGameUi(
    val title: String,
    val activeUntil: String = "",
    val userPoints: Int,
    val userPlace: Int,
    val top10: List<InteractiveRankEntry>,
)
