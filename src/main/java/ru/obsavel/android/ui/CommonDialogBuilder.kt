/*
 * Builds and shows themed AlertDialogs: plain alerts, confirm dialogs, an orbit choice dialog and
 * an app update prompt. Each method sets up an AlertDialog.Builder, connects the buttons to
 * actions passed in by the caller, creates the dialog and shows it. An OnShowListener then makes
 * one chosen button focusable and requests focus for it, so D-pad or remote navigation starts on
 * that button. The class keeps no state, and each call builds a new dialog.
 */
package ru.obsavel.android.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ru.obsavel.android.common.R

open class CommonDialogBuilder {
    companion object {
        /**
         * Returns the dialog style resource used by the builders below. An AppCompatActivity
         * context and any other context both get R.style.TV_Theme_AppCompat_Dialog_Alert.
         */
        fun dialogTheme(context: Context): Int {
            return if (context is AppCompatActivity) R.style.TV_Theme_AppCompat_Dialog_Alert else R.style.TV_Theme_AppCompat_Dialog_Alert
        }
    }

    /**
     * Shows a cancelable message dialog. When hasDismissListener is true, onPositive moves from
     * the positive click to the dismiss listener, so it also runs when the dialog closes by Back
     * or the cancel button. In that case the click handler skips it, so a positive click still
     * runs it only once.
     */
    fun showAlert(context: Context, title: String?, message: String?, showCancel: Boolean = false, positiveText: String? = context.getString(R.string.ok), onPositive: Runnable? = null, hasDismissListener: Boolean = false, focusPositive: Boolean = false) {
        // A finishing activity gets no dialog, and the call just returns.
        if (context is Activity && context.isFinishing) return

        val builder = AlertDialog.Builder(context, dialogTheme(context))
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(positiveText) { _, _ -> if (!hasDismissListener) onPositive?.run() }

        if (hasDismissListener) {
            builder.setOnDismissListener { onPositive?.run() }
        }
        if (showCancel) builder.setNegativeButton(R.string.cancel, null)

        val dialog = builder.create()
        dialog.setOnShowListener {
            // When focusPositive is false the negative button gets focus, which is the cancel
            // button if showCancel is true.
            dialog.getButton(if (focusPositive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        dialog.show()
    }

    /**
     * Resolves both string resources on the given context, then calls the String overload with the
     * other arguments unchanged.
     */
    fun showAlert(context: Context, @StringRes titleRes: Int, @StringRes messageRes: Int, showCancel: Boolean = false, positiveText: String? = context.getString(R.string.ok), onPositive: Runnable? = null, hasDismissListener: Boolean = false, focusPositive: Boolean = false) {
        showAlert(context, context.getString(titleRes), context.getString(messageRes), showCancel, positiveText, onPositive, hasDismissListener, focusPositive)
    }

    /**
     * Shows a non-cancelable dialog, so only a button closes it. A null titleRes or messageRes
     * leaves that part unset, and a null negativeRes adds no negative button.
     */
    fun showDialog(context: Context, @StringRes titleRes: Int?, @StringRes messageRes: Int?, @StringRes positiveRes: Int = R.string.ok, @StringRes negativeRes: Int? = null, positiveAction: Runnable? = null, negativeAction: Runnable? = null) {
        if (context is Activity && context.isFinishing) return

        val builder = AlertDialog.Builder(context, dialogTheme(context))
            .setTitle(titleRes?.let { context.getString(it) })
            .setMessage(messageRes?.let { context.getString(it) })
            .setCancelable(false)
            .setPositiveButton(context.getString(positiveRes)) { _, _ -> positiveAction?.run() }

        negativeRes?.let {
            builder.setNegativeButton(it) { dialog, _ ->
                dialog?.dismiss()
                negativeAction?.run()
            }
        }

        val dialog = builder.create()
        dialog.setOnShowListener {
            // Focus goes to the negative button when one was added, and to the positive button
            // otherwise.
            dialog.getButton(if (negativeRes != null) DialogInterface.BUTTON_NEGATIVE else DialogInterface.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        dialog.show()
    }

    /**
     * Диалог выбора орбиты.
     * @param isGmt4 определяет текст сообщения и положительной кнопки
     */
    fun showOrbit4Dialog(context: Context, isGmt4: Boolean, onCancel: () -> Unit, onPositive: () -> Unit) {
        if (context is Activity && context.isFinishing) return

        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        builder.setTitle(R.string.orbit_dialog_title)
        // isGmt4 swaps both texts. When it is false, the message is orbit_dialog_gmt and the
        // positive button reads orbit_gmt4. When it is true, they are orbit_dialog_gmt4 and
        // orbit_gmt.
        builder.setMessage(if (!isGmt4) R.string.orbit_dialog_gmt else R.string.orbit_dialog_gmt4)
        builder.setCancelable(true)
        // onCancel runs both for a cancel such as Back and for the negative button, so only the
        // positive button reaches onPositive.
        builder.setOnCancelListener { onCancel() }
        builder.setNegativeButton(R.string.orbit_dialog_btn_negative) { _, _ -> onCancel() }
            .setPositiveButton(if (!isGmt4) R.string.orbit_gmt4 else R.string.orbit_gmt) { _, _ -> onPositive() }

        val dialog = builder.create()
        dialog.setOnShowListener {
            // The negative button always starts focused in this dialog.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        dialog.show()
    }

    fun appUpdateDialog(context: Context, versionCode: Int, showWhatsNew: Boolean, isRuStore: Boolean = false, onResult: (updateNow: Boolean) -> Unit) {
        // Takes the first digit and the last two digits of versionCode: 512 gives "5.12", 10234
        // gives "1.34", and 7 gives "7.7".
        val version = versionCode.toString().take(1) + "." + versionCode.toString().takeLast(2)
        val messageRes = if (isRuStore) R.string.update_dialog_message_rustore else R.string.update_dialog_message
        val builder = AlertDialog.Builder(context, dialogTheme(context))
            .setTitle(context.getString(R.string.update_dialog_title))
            .setMessage(context.getString(messageRes, version))
            .setCancelable(true)

        // In the RuStore variant the positive button only closes the dialog and does not call
        // onResult. Otherwise it reports true.
        if (isRuStore) {
            builder.setPositiveButton(context.getString(R.string.close), null)
        } else {
            builder.setPositiveButton(context.getString(R.string.update_dialog_button)) { _, _ ->
                onResult(true)
            }
        }

        // The what's-new button reports false. Cancelling the dialog calls onResult in neither
        // variant.
        if (showWhatsNew) {
            builder.setNegativeButton(context.getString(R.string.update_dialog_whats_new_button)) { _, _ ->
                onResult(false)
            }
        }

        val dialog = builder.create()
        dialog.setOnShowListener {
            // The positive button starts focused, whether it reads Close or the update label.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        dialog.show()
    }
}
