/*
 * Applies the same comparison rules as LoopingRowDiffCallback for ProjectVideo, PromoMovie, Movie
 * and Config.BannersItem. Items of mixed or unlisted types are never treated as the same item and
 * never as the same content.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.DiffCallback

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.ProjectVideo

class LoopingRowDiffCallbackAlt : DiffCallback<Any>() {
    /**
     * PromoMovie pairs compare the ids of their inner movie. Banners compare item_id together with
     * action, so a banner keeps its identity only while both fields stay the same.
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
     * Uses equals on the two objects, and is reached only after areItemsTheSame returned true.
     * Example: two Movies with one id but different fields give true there and false here.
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
