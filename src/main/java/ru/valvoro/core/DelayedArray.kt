/*
 * Presents a list of Delayed values as a read-only collection, optionally applying a transform
 * lazily per element. An element is computed only when read through get, first/last, iteration, or
 * a getter handed out by forEachIndexed, and the result is cached in its Delayed. map stacks
 * another transform over base without computing anything. Mutating operations throw
 * UnsupportedOperationException.
 */
package ru.valvoro.core

import java.util.function.Predicate

class DelayedArray<BaseType,TargetType>(list: List<Delayed<BaseType>,>,
                                        transform: ((BaseType) -> TargetType)? = null) :
    MutableCollection<TargetType> {
    /**
     * With a transform, each element gets a new Delayed whose factory reads the source element, so
     * reading index i computes the source value and then the transform, once each. Without a
     * transform, the source Delayed objects are reused, so values cached here are shared with the
     * source list.
     */
    val base: List<Delayed<TargetType>> = transform?.let{ transform ->
        list.map { element -> Delayed<TargetType> { transform(element.value()) } }
    } ?: list.mapNotNull { it as? Delayed<TargetType> }

    fun get(index: Int): TargetType = base[index].value()
    /**
     * On an empty base, lastIndex is -1, so getOrNull returns null and nothing is computed.
     */
    fun lastOrNull(): TargetType? = base.getOrNull(base.lastIndex)?.value()
    fun firstOrNull(): TargetType? = base.firstOrNull()?.value()

    /**
     * Passes a getter instead of the value, so the action decides what gets computed; an action
     * that reads only index 0 leaves every other element uncomputed.
     */
    fun forEachIndexed(action: (Pair<Int,() -> TargetType>) -> Unit) {
        for ((index,element) in base.withIndex()) {
            action(Pair(index, element::value))
        }
    }

    /**
     * The new array wraps this array's Delayed elements, so reading one runs this array's
     * transform and then the new one, caching each result.
     */
    fun <V> map(transform: (TargetType) -> V): DelayedArray<TargetType,V,> {
        return DelayedArray(base,transform)
    }


    inner class SdkIterator : MutableIterator<TargetType> {
        private var currentIndex = 0

        override fun hasNext(): Boolean {
            return currentIndex < base.size
        }

        /**
         * Computes the element only when reached; since base is indexed directly, callers must
         * check hasNext first.
         */
        override fun next(): TargetType {
            val current = get(currentIndex)
            currentIndex++
            return current
        }

        override fun remove() {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    override val size: Int
        get() = base.size

    override fun iterator(): SdkIterator {
        return SdkIterator()
    }

    override fun isEmpty(): Boolean {
        return base.isEmpty()
    }

    override fun add(element: TargetType): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun addAll(elements: Collection<TargetType>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun clear() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun remove(element: TargetType): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun removeAll(elements: Collection<TargetType>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun retainAll(elements: Collection<TargetType>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun removeIf(filter: Predicate<in TargetType>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun contains(element: TargetType): Boolean {
        return false
    }

    override fun containsAll(elements: Collection<TargetType>): Boolean {
        return false
    }
}
