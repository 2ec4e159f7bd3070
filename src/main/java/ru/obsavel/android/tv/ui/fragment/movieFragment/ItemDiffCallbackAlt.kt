/*
 * Supplies Leanback diff rules for row updates. Old and new items are the same entry when both are
 * of one of four model types and share an id, and their contents match when equals holds.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.DiffCallback

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.ProjectVideo

internal class ItemDiffCallbackAlt : DiffCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is ProjectVideo && newItem is ProjectVideo) {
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
            // Promo entries take their identity from the wrapped movie's id, so a PromoMovie and a
            // plain Movie with that id are still different items.
            if (oldItem.movie.id != newItem.movie.id) {
                return false
            }
        } else if (oldItem is Movie && newItem is Movie) {
            if (oldItem.id != newItem.id) {
                return false
            }
        } else if (oldItem is Config.BannersItem && newItem is Config.BannersItem) {
            if (oldItem.item_id != newItem.item_id || oldItem.action != newItem.action) {
                return false
            }
        } else {
            // Any other pairing, including mixed types or placeholder values, is treated as a
            // removal plus an insertion.
            return false
        }
        return true
    }
}
