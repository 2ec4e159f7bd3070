/*
 * Builds a cancelable two-item list dialog whose items copy either the token or the advertiser
 * info string to the system clipboard. Item positions map to the companion constants, so the order
 * of the string array must match TOKEN and ADVERTISER_INFO.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import ru.valvoro.ctc_android_adsdk.R

class AdTuneDialog(
    var context: Context,
    private val token: String,
    private val advertiserInfo: String,
) {
    /**
     * The clipboard service is looked up once, at construction; if it comes back null, copying
     * silently does nothing.
     */
    private val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    fun build(): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context)

        alertDialogBuilder.setItems(
            arrayOf(
                context.getString(R.string.copy_token),
                context.getString(R.string.advertiser_information)
            )
        ) { _, which ->
            when (which) {
                // Position 0 in the array above is the token and position 1 is the advertiser
                // info; any other index is ignored.
                TOKEN -> copyToClipboard(token)
                ADVERTISER_INFO -> copyToClipboard(advertiserInfo)
            }
        }.setCancelable(true)

        return alertDialogBuilder.create()
    }

    private fun copyToClipboard(item: String) {
        // The copied text also serves as the clip's label.
        val clip = ClipData.newPlainText(item, item)
        clipboard?.setPrimaryClip(clip)
    }

    companion object {
        const val TOKEN = 0
        const val ADVERTISER_INFO = 1
    }
}
