/*
 * Takes an item list, a column count, a card spec, focus requesters, a focus state, a callback and
 * a LazyGridScope, uses none of them and returns Unit; the Movie callback comes before the second
 * requester here.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda20(
    list: List<Any?>,
    count: Int,
    spec: MovieCardUiSpec,
    requester: FocusRequester,
    state: FocusRestorationState<String>,
    function: (Movie) -> Unit,
    requester1: FocusRequester,
    scope: LazyGridScope,
): Any = Unit
