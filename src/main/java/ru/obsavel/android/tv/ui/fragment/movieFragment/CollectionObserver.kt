/*
 * Mirrors the view model's collection list into the fragment's rows: each emission may add a promo
 * placeholder, then builds rows or applies a diff against the previous list, and re-enforces the
 * static row order.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.recyclerview.widget.DiffUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

import ru.obsavel.android.dao.model.kino.Collection

class CollectionObserver(
    private val fragment: MovieFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.movieViewModel.allCollection.collectLatest { collections: List<Collection> ->
            val ordered = collections
            if (ordered.none { it.main && it.layout == "promo" }) {
                if (fragment.promoRowId == null) {
                    fragment.ensurePromoPlaceholderRow()
                }
            }
            val base = fragment.collectionBaseOffset()
            // With no previous list, each collection gets a row at base plus its index; base 2 and
            // three collections give rows 2, 3 and 4.
            if (fragment.prevCollections.isEmpty()) {
                ordered.forEachIndexed { i, c -> fragment.createAndAddRow(c, base + i) }
            } else {
                val result = DiffUtil.calculateDiff(
                    fragment.CollectionDiffCallback(fragment.prevCollections, ordered),
                    true
                )
                fragment.applyDiffResult(result, fragment.prevCollections, ordered, base)
            }
            // Storing the list sends the next emission down the diff path.
            fragment.prevCollections = ordered
            fragment.enforceStaticOrder()
        }
    }
}
