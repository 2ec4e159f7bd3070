/*
 * Predicate that accepts only ad start points whose time is strictly before the stored timestamp.
 */
package ru.valvoro.tvis

internal class TvisSDKPlayAdTimeFilter(private val timestamp: Long) :
    (TvisSDK.StartAdTimePoint) -> Boolean {
    override fun invoke(it: TvisSDK.StartAdTimePoint): Boolean {
        return it.time < timestamp
    }
}
