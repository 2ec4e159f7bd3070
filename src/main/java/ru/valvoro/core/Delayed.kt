/*
 * Holds a value that is either given up front or produced by a factory on the first value() call,
 * then stored so later calls reuse it.
 */
package ru.valvoro.core

class Delayed<T>
{
    lateinit private var rawValue : Value<T>
    constructor(factory: () -> T)
    {
        rawValue = Value.Lazy(factory)
    }

    constructor(value: T)
    {
        rawValue = Value.Calculated(value)
    }

    val list = mutableListOf<String>()

    /**
     * Never runs the factory and returns null while it has not run yet; a nullable T can also
     * yield a stored null.
     */
    fun calculatedValue() : T?
    {
        return when (val rawValue = rawValue)
        {
            is Value.Lazy -> null
            is Value.Calculated -> rawValue.value
        }
    }

    fun value() : T
    {
        return when (val rawValue = rawValue)
        {
            is Value.Lazy -> {
                val calculatedValue = rawValue.factory.invoke()
                // Replacing the Lazy state is what keeps the factory from being called again; if
                // the factory throws, the state stays Lazy and the next call retries.
                this.rawValue = Value.Calculated(calculatedValue)
                calculatedValue
            }
            is Value.Calculated -> rawValue.value
        }
    }

    // Либо ещё не вычисленное значение (factory), либо уже вычисленное
    sealed class Value<T>
    {
        class Lazy<T>(val factory: () -> T) : Value<T>()
        class Calculated<T>(val value: T) : Value<T>()
    }
}
