package ru.obsavel.android.tv.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.obsavel.android.tv.R

/**
 * Asks why the subscription is being switched off before autobill is disabled. The chosen
 * reason's position and text go to [onReasonSelected]; closing the dialog without a choice
 * disables nothing.
 */
class UnsubscribeDialog(
    private val activity: Activity,
    private val onReasonSelected: (reason: Int, reasonText: String?) -> Unit,
) {

    fun show() {
        val reasons = activity.resources.getStringArray(R.array.unsubscribe_reasons)
        AlertDialog.Builder(activity, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(R.string.unsubscribe_reason_title)
            .setItems(reasons) { dialog, which ->
                dialog.dismiss()
                onReasonSelected(which, reasons[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }
}
