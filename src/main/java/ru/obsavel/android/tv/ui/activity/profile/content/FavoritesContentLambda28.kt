/*
 * Matches a dialog click handler, ignores the dialog and the button code, and runs the given
 * action.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.content.DialogInterface

@Suppress("FunctionName", "UNUSED_PARAMETER", "unused")
private fun favoritesContentLambda28(action: () -> Unit, dialog: DialogInterface, which: Int) = action()
