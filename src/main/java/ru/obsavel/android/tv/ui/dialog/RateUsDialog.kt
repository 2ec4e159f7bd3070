/*
 * Shows a rate-us dialog and keeps a persisted count of how often it was dismissed. The companion
 * check combines that count with the launch and viewed-video counters from SettingsRepository to
 * decide whether the dialog should open automatically.
 */
package ru.obsavel.android.tv.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R

class RateUsDialog(var context: Activity, private val rateListener: IRate) {

    var popupDialog: AlertDialog? = null

    fun show() {
        val view = context.layoutInflater.inflate(R.layout.rate_us_dialog, null)

        // Each show() builds and displays a new dialog at once, and popupDialog keeps the latest
        // one.
        popupDialog = AlertDialog.Builder(context, R.style.AppTheme_AppCompat_Dialog_Alert)
                .setView(view)
                .setOnDismissListener { _ ->
                    SettingsRepository.getInstance()!!.putInt(RATEUS_CANCEL_COUNT, SettingsRepository.getInstance()!!.getInt(RATEUS_CANCEL_COUNT, 0) + 1)
                    rateListener.onDismiss()
                }
                .setCancelable(true)
                .show()
    }

    interface IRate {
        fun onDismiss()
    }

    companion object {

        const val RATEUS_CANCEL_COUNT = "rateus_cancel_count"

        /**
         * The result is true only with zero dismissals, at least three launches and at least three
         * viewed videos. For example, 0 dismissals, 5 launches and 2 videos give false.
         */
        fun isNeedAutoShow(): Boolean {
            return if (SettingsRepository.getInstance()!!.getInt(RATEUS_CANCEL_COUNT, 0) >= 1) {
                false
            } else if (SettingsRepository.getInstance()!!.getInt("launchesNum", 0) < 3) {
                false
            } else SettingsRepository.getInstance()!!.getInt("viewed_videos", 0) >= 3
        }


    }


}
