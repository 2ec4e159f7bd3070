/*
 * Matches a dialog click handler, ignores both arguments and returns Unit typed as Any.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.content.DialogInterface

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda29(dialog: DialogInterface, which: Int): Any = Unit
