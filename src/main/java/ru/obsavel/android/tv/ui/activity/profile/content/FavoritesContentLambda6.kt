/*
 * Accepts an index and a Movie, ignores both, and returns Unit as Any.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.kino.Movie

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda6(index: Int, item: Movie): Any = Unit
