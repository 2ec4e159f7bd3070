/*
 * Helpers for the profile UI: one returns the focus-restoration state for the chosen content
 * sub-tab, the other shows a themed confirmation dialog.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * The when must cover every ContentSubTab value, so a new tab needs a branch here.
 */
fun focusState(
    tab: ContentSubTab,
    projectsState: FocusRestorationState<String>,
    moviesState: FocusRestorationState<String>,
): FocusRestorationState<String> = when (tab) {
    ContentSubTab.PROJECTS -> projectsState
    ContentSubTab.MOVIES -> moviesState
}

fun showConfirmDialog(
    context: Context,
    title: String? = null,
    message: String,
    positiveText: String? = null,
    onConfirm: () -> Unit,
) {
    // A null positiveText falls back to the yes label, and either way only that button runs
    // onConfirm, while cancel or back just dismiss.
    val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        .setMessage(message)
        .also { b -> title?.let { b.setTitle(it) } }
        .also { b -> positiveText?.let { b.setPositiveButton(it) { _, _ -> onConfirm() } }
            ?: b.setPositiveButton(R.string.yes) { _, _ -> onConfirm() } }
        .setCancelable(true)
        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
        .create()
    // Focus the cancel button by default so a stray confirm press on the remote does nothing harmful
    builder.setOnShowListener {
        // Buttons exist only once the dialog is shown, so the lookup waits for this listener.
        builder.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }
    builder.show()
}
