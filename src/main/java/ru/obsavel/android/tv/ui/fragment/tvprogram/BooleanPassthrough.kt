/*
 * Suspending function object that returns its Boolean argument unchanged.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

private class BooleanPassthrough : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean = value
}
