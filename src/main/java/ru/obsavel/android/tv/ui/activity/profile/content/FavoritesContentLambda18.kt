/*
 * Takes an item list, a column count, a card spec, two focus requesters, a focus restoration
 * state, a Movie callback and a LazyGridScope, uses none of them, and returns Unit typed as Any.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda18(
    list: List<Any?>,
    count: Int,
    spec: MovieCardUiSpec,
    requester: FocusRequester,
    state: FocusRestorationState<String>,
    requester1: FocusRequester,
    function: (Movie) -> Unit,
    scope: LazyGridScope,
): Any = Unit
