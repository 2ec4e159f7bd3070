/*
 * Tells leanback's diffing which items in a looping row are the same entry and whether they
 * changed, for four model types. Any other pairing, including two items of different types,
 * compares as different.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.DiffCallback

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.ProjectVideo

class LoopingRowDiffCallback : DiffCallback<Any>() {
    /**
     * Identity is by id, and for PromoMovie it is the wrapped movie's id. Banners need item_id and
     * action both equal, so the same item_id with a new action counts as a removal plus an
     * insertion.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        when {
            oldItem is ProjectVideo && newItem is ProjectVideo -> oldItem.id == newItem.id
            oldItem is PromoMovie && newItem is PromoMovie  -> oldItem.movie.id == newItem.movie.id
            oldItem is Movie && newItem is Movie -> oldItem.id == newItem.id
            oldItem is Config.BannersItem && newItem is Config.BannersItem ->
                oldItem.item_id == newItem.item_id && oldItem.action == newItem.action
            else -> false
        }

    /**
     * This is only consulted for pairs that areItemsTheSame matched. equals decides the result, so
     * any differing field makes that card's change get reported.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        when {
            oldItem is ProjectVideo && newItem is ProjectVideo -> oldItem == newItem
            oldItem is PromoMovie && newItem is PromoMovie  -> oldItem == newItem
            oldItem is Movie && newItem is Movie -> oldItem == newItem
            oldItem is Config.BannersItem && newItem is Config.BannersItem -> oldItem == newItem
            else -> false
        }
}
