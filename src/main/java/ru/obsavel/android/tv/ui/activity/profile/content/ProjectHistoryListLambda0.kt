/*
 * Shared do-nothing handler for callers that need a first-down-event callback.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal val noOpFirstDownEvent: (Long) -> Unit = {}
