/*
 * Shared do-nothing callback for when movie focus changes need no handling.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal val noOpMovieFocused: (Int) -> Unit = {}
