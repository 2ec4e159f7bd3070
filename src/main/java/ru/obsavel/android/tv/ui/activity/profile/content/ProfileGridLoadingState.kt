/*
 * Renders a placeholder grid for profile tabs while data loads. It builds one focusable column
 * that a caller can focus through focusRequester before any real cards exist. The tab picks the
 * card spec, and each shimmer row gets the column count and the resolved alignment.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.fragment.moviecollection.GridShimmerRow
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberMovieCardUiSpec
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberProjectVideoCardUiSpec

/**
 * Состояние сетки для экранов профиля во время первичной загрузки:
 * ровно 2 строки шиммера в колонке без вертикального скролла.
 */
@Composable
internal fun ProfileGridLoadingState(
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    tab: ContentSubTab,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    columns: Int = DEFAULT_GRID_COLUMNS_COUNT,
    horizontalAlignment: Alignment.Horizontal? = null,
) {
    // The padded, full-width column is the single focus target, and pressing up from it moves
    // focus to upRequester.
    val focusModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding)
        .focusRequester(focusRequester)
        .focusProperties { up = upRequester }
        .focusable()
    // Only PROJECTS uses the project video card spec; every other tab falls back to the movie card
    // spec.
    val cardUiSpec = if (tab == ContentSubTab.PROJECTS) {
        rememberProjectVideoCardUiSpec()
    } else {
        rememberMovieCardUiSpec()
    }
    // A null alignment centers the rows. The Column itself stays Start-aligned, so only
    // GridShimmerRow receives this value.
    val resolvedAlignment = horizontalAlignment ?: Alignment.CenterHorizontally

    Column(
        modifier = focusModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        repeat(2) {
            GridShimmerRow(
                count = columns,
                spec = cardUiSpec,
                horizontal = resolvedAlignment,
            )
        }
    }
}

/**
 * Used when a caller passes no columns, so each of the two shimmer rows gets count = 5.
 */
const val DEFAULT_GRID_COLUMNS_COUNT = 5
