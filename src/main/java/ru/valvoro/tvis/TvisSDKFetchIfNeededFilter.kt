/*
 * Predicate that accepts only timestamps strictly below the stored one; equal ones are rejected.
 */
package ru.valvoro.tvis

internal class TvisSDKFetchIfNeededFilter(private val timestamp: Long) : (Long) -> Boolean {
    override fun invoke(it: Long): Boolean {
        return it < timestamp
    }
}
