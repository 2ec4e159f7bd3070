/*
 * Returns the favorite's videoIdentifier and ignores the index, so the result depends only on the
 * favorite.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.storage.ChannelOneFavorite

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda5(index: Int, favorite: ChannelOneFavorite) = favorite.videoIdentifier
