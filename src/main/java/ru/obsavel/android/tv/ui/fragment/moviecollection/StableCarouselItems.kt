package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.runtime.Immutable

/**
 * Immutable snapshot of carousel items with value equality, so Compose can treat it as stable.
 */
@Immutable
class StableCarouselItems<T> private constructor(
    internal val backing: List<T>,
) {
    val size: Int
        get() = backing.size

    operator fun get(index: Int): T = backing[index]

    fun indexOf(element: T): Int = backing.indexOf(element)

    fun isEmpty(): Boolean = backing.isEmpty()

    /**
     * Equality compares elements only, so two snapshots with equal items count as the same and
     * Compose can skip recomposition.
     */
    override fun equals(other: Any?): Boolean = other is StableCarouselItems<*> && backing == other.backing

    override fun hashCode(): Int = backing.hashCode()

    companion object {
        // Copies the list so later changes to the caller's list cannot alter this snapshot or its
        // equality.
        fun <T> from(list: List<T>): StableCarouselItems<T> = StableCarouselItems(list.toList())
    }
}
