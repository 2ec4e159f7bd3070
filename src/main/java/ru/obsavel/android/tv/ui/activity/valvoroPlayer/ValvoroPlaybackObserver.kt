/*
 * Lets a plain function be registered as an Observer.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.lifecycle.Observer

// Wraps a function as a LiveData observer; equality follows the wrapped function
internal class ValvoroPlaybackObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality is decided by the wrapped function alone, so two wrappers around the same function
     * compare equal. hashCode matches, so they also collide in hash-based collections.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
