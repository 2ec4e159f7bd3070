/*
 * Treats a target index as in the viewport only when it is above zero, so index 0 or any negative
 * index gives false.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

private suspend fun isInViewport(targetIndex: Int) = targetIndex > 0
