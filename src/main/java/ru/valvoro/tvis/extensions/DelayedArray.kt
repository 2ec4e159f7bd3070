/*
 * Presents a list of Delayed items as a read-only collection whose elements are computed when
 * accessed. The constructor either reuses the given items or wraps each in a new Delayed that
 * transforms its source, so map chains transformations without evaluating anything. get, the
 * iterator, firstOrNull and lastOrNull force and cache each element they reach.
 */
package ru.valvoro.tvis.extensions

/**
 * Коллекция значений, вычисляемых при первом обращении.
 */
class DelayedArray<BaseType, TargetType> : Collection<TargetType>
{
    inner class SdkIterator: Iterator<TargetType> {
        override fun next(): TargetType {
            // Forces the element at the cursor, then advances it; each SdkIterator keeps its own
            // cursor.
            return get(currentIndex++)
        }

        override fun hasNext(): Boolean {
            return currentIndex < base.size
        }

        var currentIndex = 0
    }

    val base: MutableList<Delayed<TargetType>>

    override val size: Int
        get() = base.size

    operator fun get(index: Int) : TargetType
    {
        return base[index].value()
    }

    fun forEachIndexed(block: (Pair<Int, () -> TargetType>) -> Unit)
    {
        base.forEachIndexed { index, item ->
            block(Pair(index, item::value))
        }
    }

    /**
     * Если существует, возвращает первый TargetType?
     */
    fun firstOrNull(): TargetType? = base.firstOrNull()?.value()

    /**
     * Если существует, возвращает последний TargetType?
     */
    fun lastOrNull(): TargetType? = base.getOrNull(base.count() - 1)?.value()

    constructor(left: MutableList<Delayed<BaseType>>, block: ((BaseType) -> TargetType)? = null)
    {

        base = if (block == null) {
            left.filterNotNull() as MutableList<Delayed<TargetType>>
        } else {
            left.map {item ->
                Delayed {
                    // Runs the transform on first access only; forcing it also forces and caches
                    // the source item.
                    block(item.value())
                }
            } as MutableList<Delayed<TargetType>>
        } as MutableList<Delayed<TargetType>>
    }

    fun <U> map(block: (TargetType) -> U): DelayedArray<TargetType, U>
    {
        // The new array reads from these same Delayed items, so a source element is computed at
        // most once. For example, after a.map { it * 2 }[0], a[0] is already cached.
        return DelayedArray(base, block)
    }

    override fun isEmpty(): Boolean = base.isEmpty()
    override fun iterator(): SdkIterator = SdkIterator()

    override fun containsAll(elements: Collection<TargetType>): Boolean {
        return false
    }

    override fun contains(element: TargetType): Boolean {
        return false
    }
}
