/*
 * Turns a nullable liked state into the solid or outline icons of the like and dislike thumbs
 * actions, then asks the adapter to redraw.
 */
package ru.obsavel.android.tv.player.movie

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow.ThumbsAction

class LikeStateUpdater(
    private val owner: MovieFactoryPlaybackGlue,
    private val adapter: ArrayObjectAdapter
) {
    suspend fun update(isLiked: Boolean?) {
        when (isLiked) {
            true -> {
                owner.likeAction.index = ThumbsAction.INDEX_SOLID
                owner.dislikeAction.index = ThumbsAction.INDEX_OUTLINE
            }
            false -> {
                owner.likeAction.index = ThumbsAction.INDEX_OUTLINE
                owner.dislikeAction.index = ThumbsAction.INDEX_SOLID
            }
            else -> {
                // Neither button is active in this case.
                owner.dislikeAction.index = ThumbsAction.INDEX_OUTLINE
                owner.likeAction.index = ThumbsAction.INDEX_OUTLINE
            }
        }
        // Setting an action's index does not redraw it by itself, so every item is marked changed:
        // with 3 items this notifies start 0, count 3.
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }
}
