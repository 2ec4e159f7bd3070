/*
 * Takes a Long, ignores it and returns Unit with no effect.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentInnerLambda0(value: Long) = Unit
