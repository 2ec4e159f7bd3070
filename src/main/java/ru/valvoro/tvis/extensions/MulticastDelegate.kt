package ru.valvoro.tvis.extensions

import java.lang.ref.WeakReference

/**
 * Класс для реализации паттерна "мультиделегат"
 */
class MulticastDelegate<T> {
    private val weakDelegates = arrayListOf<WeakReference<T>>()

    /**
     * Добавляет учатника
     * @delegate - участник
     */
    fun addDelegate(delegate: T) {
        // Held weakly, so a participant kept alive nowhere else can be collected and then silently
        // dropped.
        weakDelegates.add(WeakReference(delegate))
    }

    /**
     * Удаляет участника
     * @delegate - участник
     */
    fun removeDelegate(delegate: T) {
        weakDelegates.retainAll {
            // Compares by identity, removing every entry for this object plus any already
            // collected.
            it.get() !== delegate
        }
    }

    /**
     * Удаляет всех участников
     */
    fun removeAllDelegates() {
        weakDelegates.clear()
    }

    /**
     * Метод вызова мультиделегата
     */
    operator fun invoke(body: (T) -> Unit) {
        // Dropping cleared references first keeps most null delegates out of the loop.
        weakDelegates.retainAll {
            it.get() != null
        }

        val iterator = weakDelegates.iterator()

        while (iterator.hasNext()) {
            val weakDelegate = iterator.next()
            val delegate = weakDelegate.get()
            // A delegate collected after the purge above is skipped.
            if (delegate != null) body(delegate)

        }
    }
}
