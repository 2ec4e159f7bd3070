/*
 * Tells the Leanback diff which old and new row items are the same entry and whether an entry
 * needs rebinding, for four model types only. Identity comes from ids and content from equals.
 * Pairs of differing types, or of any other type, never match.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.DiffCallback

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.ProjectVideo

internal class ItemDiffCallback : DiffCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is ProjectVideo && newItem is ProjectVideo) {
            // Same-type pairs compare by equals, so a Movie with the same id but a changed field
            // is the same item with new contents and gets rebound.
            return oldItem == newItem
        } else if (oldItem is PromoMovie && newItem is PromoMovie) {
            return oldItem == newItem
        } else if (oldItem is Movie && newItem is Movie) {
            return oldItem == newItem
        } else if (oldItem is Config.BannersItem && newItem is Config.BannersItem) {
            return oldItem == newItem
        }
        return false
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is ProjectVideo && newItem is ProjectVideo) {
            if (oldItem.id != newItem.id) {
                return false
            }
        } else if (oldItem is PromoMovie && newItem is PromoMovie) {
            if (oldItem.movie.id != newItem.movie.id) {
                return false
            }
        } else if (oldItem is Movie && newItem is Movie) {
            if (oldItem.id != newItem.id) {
                return false
            }
        } else if (oldItem is Config.BannersItem && newItem is Config.BannersItem) {
            // A banner is identified by item_id and action together, so the same item_id with a
            // different action counts as a new item.
            if (oldItem.item_id != newItem.item_id || oldItem.action != newItem.action) {
                return false
            }
        } else {
            return false
        }
        return true
    }
}
