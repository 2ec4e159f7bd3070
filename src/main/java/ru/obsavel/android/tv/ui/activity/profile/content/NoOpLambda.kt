/*
 * A function object that takes no arguments and does nothing when invoked.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal class NoOpLambda : () -> Unit {
    override fun invoke() {}
}
