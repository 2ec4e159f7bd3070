/*
 * Shows a two-button dialog on the viewer and passes the choice to the callback: true for the
 * positive button, false for the negative.
 */
package ru.valvoro.ctc_android_adsdk

import android.app.AlertDialog
import android.content.Context

class GoToAdSiteDialog(
    val viewer: AdViewer,
    val context: Context
) : (((Boolean) -> Unit) -> Unit) {
    override fun invoke(goToAdSite: (Boolean) -> Unit) {
        // Closes the previous dialog before replacing it, so only one is shown.
        viewer.alertDialog?.dismiss()
        viewer.alertDialog = AlertDialog.Builder(context)
            .setTitle(R.string.go_to_ad_site)
            .setPositiveButton(R.string.ad_dialog_positive) { _, _ ->
                goToAdSite(true)
            }
            .setNegativeButton(R.string.ad_dialog_negative) { _, _ -> goToAdSite(false) }
            .create()
        viewer.alertDialog?.show()
    }

}
