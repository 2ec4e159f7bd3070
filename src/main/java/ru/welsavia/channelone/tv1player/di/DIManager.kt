/*
 * Holds one process-wide registry of component instances, keyed by their Java class.
 */
package ru.welsavia.channelone.tv1player.di

object DIManager {
    val components: MutableMap<Class<out Any>, Any> = mutableMapOf()

    fun <T : Any> registerComponent(c: Class<T>, o: T) {
        // A second registration for the same class replaces the earlier instance.
        components[c] = o
    }

    inline fun <reified T : Any> registerComponent(o: T) {
        registerComponent(T::class.java, o)

    }

    inline fun <reified T : Any> getComponent(): T {
        return components[T::class.java] as T
    }
}
