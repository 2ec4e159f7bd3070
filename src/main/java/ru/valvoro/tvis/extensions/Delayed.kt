/*
 * Holds a value that is either given up front or produced by a factory on first request and then
 * cached. The sealed Value records which of the two states applies; value() moves it from Lazy to
 * Calculated, while calculatedValue() only reads it.
 */
package ru.valvoro.tvis.extensions

/**
 * Класс объекта, расчёт каждого из которых может быть отложен.
 */
class Delayed<T> {
    private var rawValue: Value<T>

    sealed class Value<T>
    {
        class Lazy<T>(val factory: () -> T): Value<T>()
        class Calculated<T>(val value: T): Value<T>()
    }

    /**
     * Вычисленное значение
     */
    fun calculatedValue(): T? {
        val value = rawValue
        // Returns null while still Lazy without running the factory, so a null here can also mean
        // the calculated value is null.
        return when (value) {
            is Value.Lazy -> {
                null
            }
            is Value.Calculated -> {
                value.value
            }
        }
    }

    /**
     * Высчитывает или гетит значение
     */
    fun value(): T {
        val value = rawValue
        return when (value)
        {
            is Value.Lazy -> {
                // The factory runs only while the state is Lazy, and storing its result makes
                // later calls skip it; if the factory throws, the state stays Lazy and the next
                // call retries.
                value.factory().also { rawValue = Value.Calculated(it) }
            }
            is Value.Calculated -> {
                value.value
            }
        }
    }

    constructor(value: T) {
        rawValue = Value.Calculated(value)
    }

    constructor(factory: () -> T) {
        rawValue = Value.Lazy(factory)
    }

    val list = arrayListOf<String>()
}
