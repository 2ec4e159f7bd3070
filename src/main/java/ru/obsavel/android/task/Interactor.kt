/*
 * Runs a subclass's onTask on the IO dispatcher, then hands its value to onSuccess or its
 * exception to onFailure on the main thread. The outcome passes through the result field, which
 * requestAsync fills before it is checked.
 */
package ru.obsavel.android.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.util.Log

abstract class Interactor<T> {

    // Holds either the task's value or the exception it threw
    var result: Any? = null

    fun execute() {
        Coroutines.uiScope.launch {
            requestAsync()
            // A task whose value is itself an Exception is reported as a failure.
            when (result) {
                is Exception -> onFailure(result as? Exception)
                else -> onSuccess(result as T)
            }
        }
    }

    @Throws(Exception::class)
    abstract fun onTask(): T

    abstract fun onSuccess(value: T)

    open fun onFailure(e: Exception?) {}

    private suspend fun requestAsync() {
        withContext(Dispatchers.IO) {
            result = try {
                onTask()
            } catch (e: Exception) {
                Log.e(e)

                e
            }
        }
    }
}
