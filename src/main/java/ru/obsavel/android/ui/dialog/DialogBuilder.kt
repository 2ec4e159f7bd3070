/*
 * Builds and shows the app's alert dialogs in one dark TV dialog theme, and also builds the
 * support email and share intents. Most methods create an AlertDialog, wire its buttons to the
 * caller's callbacks, and use an OnShowListener to give one button focus. The builders for
 * continue-viewing, playback error and lost connection return the dialog unshown, so the caller
 * decides when to show it. The legal dialog sends its HTML through buildDialogMessage, which trims
 * it with Jsoup, turns it into spans and shrinks the text. The object keeps no state of its own
 * between calls.
 */
package ru.obsavel.android.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat

import java.util.Objects

import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser
import org.jsoup.select.Elements

import ru.obsavel.android.common.R
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.ui.CommonDialogBuilder
import ru.obsavel.android.util.AndroidUtils
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.StringUtils

object DialogBuilder : CommonDialogBuilder() {

    fun showDrmSupportDialog(
        context: Context,
        isCancelable: Boolean = true,
        confirm: (() -> Unit)? = null,
    ) {
        // The OK label sits on the negative slot and runs confirm; Cancel sits on the positive
        // slot and only closes the dialog.
        val alertBuilder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.attention_title))
            .setMessage(context.getString(R.string.movie_detail_drm_alert))
            .setCancelable(true)
            .setNegativeButton(R.string.ok) { _, _ -> confirm?.invoke() }
            .setPositiveButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
            .create()

        // AlertDialog only makes its buttons when the dialog is first shown, so focus is set from
        // the show listener, where getButton no longer returns null. Here focus lands on Cancel.
        alertBuilder.setOnShowListener {
            alertBuilder.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }

        alertBuilder.show()
    }

    fun showAgeConfirmDialogWithSign(
        context: Context, confirm: () -> Unit = {},
        reject: () -> Unit) {
        val builder =
            AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        builder.setTitle(R.string.attention_title)
        builder.setMessage(R.string.age_dialog_with_sign)

        // With cancel disabled, Back and outside touches do nothing, so the user has to press one
        // of the two buttons.
        builder.setCancelable(false)

        // dismiss() does not fire the cancel listener, so reject runs once per Cancel press and
        // not twice.
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            reject.invoke()
        }
            .setOnCancelListener { reject.invoke() }
            .setPositiveButton(R.string.sign) { dialog, _ ->
                dialog.dismiss()
                confirm.invoke()
            }

        builder.create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
            show()
        }
    }

    /**
     * Returns the dialog without showing it. onDismiss is wired only to cancellation (Back or an
     * outside touch), not to the button presses.
     */
    fun continueViewingDialog(
        context: Context,
        position: Long,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ): AlertDialog {
        // Position is in milliseconds. For 5,400,000 ms, hours = 1 (1.5 truncated) and minutes =
        // 1,800,000 / 60,000 = 30, which formats as "1 ч 30 мин".
        val hours = (position / (60 * 60 * 1000.0)).toInt()
        val minutes = (position % (60 * 60 * 1000)) / (60 * 1000)

        val timeFormatted = formatPlaybackTime(hours, minutes)

        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.alert_confirm_continue_title))
            .setMessage(context.getString(R.string.alert_confirm_continue_message, timeFormatted))

            .setPositiveButton(context.getString(R.string.alert_confirm_continute_no)) { dialog, _ ->
                onCancel()
            }
            .setNegativeButton(context.getString(R.string.alert_confirm_continute_ok)) { dialog, _ ->
                onConfirm()
            }
            .setOnCancelListener{ onDismiss() }
            .create()


        builder.setOnShowListener {
            // Focus goes to the negative slot, which holds the "ok" (continue) label and runs
            // onConfirm.
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        return builder
    }

    fun playbackErrorDialog(
        context: Context,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ) : AlertDialog {
        // The dismiss listener fires on every close, so pressing the support button runs onConfirm
        // first and then onDismiss.
        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.error_play_video_title))
            .setMessage(context.getString(R.string.error_play_video_message))
            .setCancelable(true)
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> }
            .setNegativeButton(
                R.string.settings_support
            ) { _, _ -> onConfirm() }
            .setOnDismissListener { onDismiss() }
            .create()
        builder.setOnShowListener {
            builder.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        return builder
    }

    /**
     * Returns the dialog unshown; its single OK button only closes it.
     */
    fun connectionLostDialog(
        context: Context
    ): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.error_internet_connection))
            .setMessage(context.getString(R.string.error_internet_connection_message))
            .setCancelable(true)
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> }
            .create()
        builder.setOnShowListener {
            builder.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        return builder
    }

    fun showNeedPinSetup(
        context: Context,
        cancel: () -> Unit,
        confirm: () -> Unit,
        isCancelable: Boolean,
    ) {

        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        builder.setTitle(R.string.attention_title)
        builder.setMessage(context.getString(R.string.parental_control_alert))

        // Since the dialog is not cancelable, the cancel listener below fires only when cancel()
        // is called on it.
        builder.setCancelable(false)

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            cancel.invoke()
        }
            .setOnCancelListener { cancel.invoke() }
            .setPositiveButton(R.string.parental_control_setup) { dialog, _ ->
                dialog.dismiss()
                confirm.invoke()
                cancel.invoke()
            }

        val alert  = builder.create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    /**
     * Drops the hours part when it is zero: hours 0 and minutes 10 gives "10 мин".
     */
    private fun formatPlaybackTime(hours: Int, minutes: Long): String {
        return if (hours > 0) {
            "$hours ч $minutes мин"
        } else {
            "$minutes мин"
        }
    }

    fun showFavoriteItemChangeDialog(context: Context,
                                     message: String,
                                     confirm: () -> Unit) {
        // The caller-supplied message is the only text, since no title is set. Cancel closes the
        // dialog without calling back.
        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        builder.setMessage(message)
        builder.setCancelable(true)

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog?.dismiss()
        }
            .setPositiveButton(R.string.sign) { _, _ -> confirm.invoke() }

        val alert = builder.create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    fun showFreeConfirmDialog(context: Context, onCancel: Runnable, onConfirm: Runnable, isAmedia: Boolean,
                              isCancelable: Boolean = false) {
        // isAmedia only picks which title resource is used. The label on the negative slot runs
        // onCancel and the subscribe label on the positive slot runs onConfirm.
        val alert = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
                .setTitle(context.getString(if (!isAmedia) R.string.alert_free_view_title_kino else R.string.alert_free_view_title_amedia))
                .setNegativeButton(context.getString(R.string.alert_free_view_ok)) { dialog, _ -> onCancel.run() }
                .setPositiveButton(context.getString(R.string.alert_free_view_subs)) { dialog, _ -> onConfirm.run() }
                .create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    fun showParentalModePinDialog(
        context: Context,
        pinConfirmed: (String) -> Unit,
        onCancel: () -> Unit  = {},
        theme: Int = R.style.TV_Theme_AppCompat_Dialog_Alert,
        message: String? = null
    ) {
        // The new filter is appended to the EditText's existing filters rather than replacing
        // them, so at most 4 characters can be typed. Numeric input brings up a digit keyboard.
        val input = EditText(context);
        input.setTextColor(0xffffffff.toInt())
        input.setSingleLine();

        val FilterArray = input.filters
        val FilterArrayList = FilterArray.toMutableList()
        FilterArrayList.add(InputFilter.LengthFilter(4))
        input.filters = FilterArrayList.toTypedArray();
        input.gravity = Gravity.CENTER_HORIZONTAL;
        input.inputType = InputType.TYPE_CLASS_NUMBER

        // The Cancel button calls dialog.cancel(), so Cancel, Back and outside touches all reach
        // onCancel through the one cancel listener.
        val alert =  AlertDialog.Builder(context, theme)
            .setMessage(message ?: context.getString(R.string.parental_control_enter_pin))
            .setView(input)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                pinConfirmed(input.text.toString().trim())
            }
            .setOnCancelListener {
                onCancel()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            .create()

        alert.setOnShowListener {
            // The OK button stays hidden until four digits have been entered
            val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.visibility = View.GONE
            // The watcher is attached inside the show listener because the OK button it toggles
            // only exists once the dialog is shown.
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(msg: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(msg: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(res: Editable?) {
                    // Because the length filter caps input at 4, this condition means exactly four
                    // characters. Deleting one hides OK again.
                    if (res.toString().length >= 4) {
                        positiveButton.visibility = View.VISIBLE
                        positiveButton.requestFocus()

                    } else {
                        positiveButton.visibility = View.GONE
                    }
                }
            })

        }

        alert.show()
    }

    fun showLegalDialog(context: Context, content: String?, delieter: Boolean = false, @StringRes titleRes: Int = R.string.about_dialog_agreement_title) {
        val title = context.getString(titleRes)
        showHtmlDialog(context, title, content, delieter)
    }

    /**
     * The title is shown as the heading and is also passed to buildDialogMessage, where sections
     * containing that text are dropped from the body.
     */
    private fun showHtmlDialog(context: Context, title: String, content: String?, delieter: Boolean = false) {
        val message = buildDialogMessage(content, title)
        AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(title)
            .setMessage(message)
            .show()
    }

    fun showDevModePinDialog(context: Context?, pinConfirmed: Runnable, delieter: Boolean = false) {
        val alertBuilder = AlertDialog.Builder(checkNotNull(context), R.style.TV_Theme_AppCompat_Dialog_Alert)
        alertBuilder.setTitle("Enter PIN code")
        val input = EditText(context)
        input.setSingleLine()
        input.gravity = Gravity.CENTER_HORIZONTAL
        input.inputType = InputType.TYPE_CLASS_TEXT
        alertBuilder.setView(input)
        alertBuilder.setCancelable(false)
        // Compares the trimmed input with a fixed code, ignoring case. Only a match runs
        // pinConfirmed. AlertDialog closes after any button press, so a mismatch simply closes the
        // dialog with no callback.
        alertBuilder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
            val pinString = input.text.toString().trim()
            if ("5436".equals(pinString, ignoreCase = true)) {
                Log.d("PIN is right")
                pinConfirmed.run()
                dialog.dismiss()
            }
        }
        alertBuilder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        alertBuilder.show()
    }

    fun showFilterDialog(
        checkedItem: Int,
        context: Context?,
        listener: DialogInterface.OnClickListener,
        titles: Array<String>
    ) {
        val alertBuilder = AlertDialog.Builder(checkNotNull(context), R.style.TV_Theme_AppCompat_Dialog_Alert)
        alertBuilder.setTitle(R.string.filter)
        // checkedItem is the preselected row, and -1 preselects none. Choosing a row forwards
        // dialog and index to the listener, then closes the dialog.
        alertBuilder.setSingleChoiceItems(titles, checkedItem) { dialog: DialogInterface, i: Int ->
            listener.onClick(dialog, i)
            dialog.dismiss()
        }
        val alertDialog: Dialog = alertBuilder.create()
        alertDialog.show()
    }

    fun showOrderDialog(checkedItem: Int, context: Context?, listener: DialogInterface.OnClickListener, isCancelable: Boolean = false) {
        val alertBuilder = AlertDialog.Builder(checkNotNull(context), R.style.TV_Theme_AppCompat_Dialog_Alert)
        alertBuilder.setTitle(R.string.order)
        // The same pattern as the filter dialog, but the rows come from the order_items array
        // resource.
        alertBuilder.setSingleChoiceItems(R.array.order_items, checkedItem) { dialog: DialogInterface, i: Int ->
            listener.onClick(dialog, i)
            dialog.dismiss()
        }
        val alertDialog: Dialog = alertBuilder.create()
        alertDialog.show()
    }

    fun showContinueViewingDialog(context: Context, position: Long, positive: Runnable, negative: Runnable, isCancelable: Boolean = false) {
        // Splits milliseconds into hours and minutes the same way continueViewingDialog does, then
        // shows the dialog at once.
        val hours = (position / (60 * 60 * 1000.0)).toInt()
        val minutes = (position % (60 * 60 * 1000)) / (60 * 1000)
        val timeFormatted = formatPlaybackTime(hours, minutes)
        AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.alert_confirm_continue_title))
            .setMessage(context.getString(R.string.alert_confirm_continue_message, timeFormatted))
            .setCancelable(true)
            .setNeutralButton(R.string.alert_confirm_continute_no) { dialog, _ -> positive.run() }
            .setPositiveButton(R.string.alert_confirm_continute_ok) { dialog, _ -> negative.run() }
            .show()
    }

    fun showPaymentErrorDialog(context: Context, isCancelable: Boolean = false) {
        // The negative button gets no listener here. The show listener then sets a click listener
        // on the button view itself, which closes the dialog and also focuses that button.
        val alert = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.pay_error_card_incorrect_title))
            .setMessage(context.getString(R.string.pay_error_card_incorrect_message))
            .setCancelable(true)
            .setNegativeButton("Закрыть", null)
            .create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
                setOnClickListener { alert.dismiss() }
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    fun showNotEnoughSpaceDialog(context: Context, neededSizeBytes: Long, isCancelable: Boolean = false) {
         // The needed size in bytes is formatted by StringUtils and inserted into the message. OK
         // only closes the dialog.
         AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
         .setIcon(R.drawable.ic_warn)
         .setTitle(context.getString(R.string.downloads_not_enough_space))
         .setMessage(context.getString(R.string.downloads_not_enough_space_message, StringUtils.getFormattedSize(neededSizeBytes)))
         .setCancelable(true)
         .setPositiveButton(R.string.ok, null)
         .show()
    }

    fun sendRateUsEmail(context: Context, appConfig: AppConfig) {
        sendEmail(context, appConfig.support.email, appConfig.support.mailSubject, "")
    }

    fun sendSupportEmail(context: Context, appConfig: AppConfig) {
        sendEmail(context, appConfig.support.email, appConfig.support.mailSubject, "")
    }

    /**
     * Its only callers pass an empty message, so the "More:" line is left out of the body.
     */
    private fun sendEmail(context: Context, address: String, title: String, message: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "message/rfc822"
        // The mailto: scheme makes only email apps answer ACTION_SENDTO. The recipient and subject
        // go in as extras.
        emailIntent.setData(Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        val sb = StringBuilder()
        sb.append("----------- App Information ----------\n")
                .append(AndroidUtils.createUserAgent(context)).append("\n")
        // The account line is added only when the settings repository exists and holds a non-null
        // msisdn.
        if (SettingsRepository.getInstance()?.msisdn != null) {
            sb.append("Account: +")
                    .append(SettingsRepository.getInstance()?.msisdn)
                    .append("\n")
        }
        if (!message.isEmpty())
            sb.append("More:  ").append(message).append("\n")
        sb.append("---------------------------------------------").append("\n")
                .append("\n")
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
        context.startActivity(Intent.createChooser(emailIntent, null))
    }

    /**
     * Returns a chooser for plain-text sharing titled with the share string. It does not start it.
     */
    fun createShareIntent(shareLink: String?, context: Context): Intent {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
        sendIntent.type = "text/plain"
        return Intent.createChooser(sendIntent, context.getString(R.string.share))
    }

    fun showRegionRestrictDialog(context: Context, scheduleItem: ScheduleItem, positive: () -> Unit) {
        val channelTitle = scheduleItem.sport?.title
        val eventTitle = scheduleItem.title
        // Joins the channel and event titles: "A" and "B" give "A. B". With no channel title the
        // event title is used, and if that is null the generic restriction string is used.
        val alertTitle =
                if (!channelTitle.isNullOrEmpty()) {
                    if (!eventTitle.isNullOrEmpty()) "${channelTitle}. $eventTitle"
                    else channelTitle
                } else {
                    eventTitle ?: context.getString(R.string.error_restrict)
                }
        val alertBuilder =
                AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
                        .setTitle(alertTitle)
        val alert =
                alertBuilder
                        .setMessage(context.getString(scheduleItem.checkLiveRestrictions!!))
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .setOnDismissListener { positive.invoke() }
                        .create()

        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }

        alert.show()
    }

    /**
     * A null input is treated as an empty string. The result is rendered with legacy HTML rules
     * and shrunk to 70% size across its whole length.
     */
    fun buildDialogMessage(htmlContent: String?, scheduleItemTitle: String): SpannableString {
        val processedHtml = extractHtmlContent(htmlContent ?: "", scheduleItemTitle)
        val spanned: Spanned = HtmlCompat.fromHtml(
            processedHtml,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        val spannableString = SpannableString(spanned)
        // The span is only set when there is text to cover.
        if (spannableString.isNotEmpty()) {
            spannableString.setSpan(RelativeSizeSpan(0.7f), 0, spannableString.length, 0)
        }
        return spannableString
    }

    /**
     * Keeps the direct children of the first section element. For example, if that section has two
     * children and only the first contains the title, only the second is returned.
     */
    private fun extractHtmlContent(htmlContent: String, scheduleItemTitle: String): String {

        // Blank input is returned as-is, without parsing.
        if (htmlContent.isBlank()) return htmlContent
        val doc: Document = Parser.parse(htmlContent, "")
        val seasonSections: Elements = doc.select("section")
        val rootSection: Element? = seasonSections.firstOrNull()
        val childSections: List<Element> = rootSection?.children() ?: emptyList()

        // With no section element, or a section that has no children, the original HTML passes
        // through unchanged.
        if (childSections.isEmpty()) return htmlContent

        val stringBuilder = StringBuilder()
        childSections.forEach { section ->
            if (!section.outerHtml().contains(scheduleItemTitle)) stringBuilder.append(section.outerHtml())
        }
        // If every child contained the title, all children are joined back together, so the
        // message is never emptied by this filter.
        return if (stringBuilder.isNotBlank()) stringBuilder.toString()
        else childSections.joinToString(separator = "") { it.outerHtml() }
    }




    fun showViewItemDeleteDialog(context: Context, positiveAction : () -> Unit) {
        val builder = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
        builder.setMessage(context.getString(R.string.delete_from_viwed))
        builder.setCancelable(true)

        // OK sits on the negative slot and runs positiveAction, while Cancel on the positive slot
        // gets the initial focus.
        builder.setNegativeButton(R.string.ok) { dialog, _ ->
            positiveAction.invoke()
        }
            .setPositiveButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }


        val alert = builder.create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    fun showAppAlertDialog(context: Context, message: String, isCancelable: Boolean = false) {
        AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.attention_title))
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _dialog, _ -> }
            .show().apply {
                // show() has already built the buttons, so the OK button can be looked up and
                // focused right after it returns.
                getButton(AlertDialog.BUTTON_POSITIVE).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
    }

    fun showConfirmPhoneDialog(context: Context, phone: String?, positive: Runnable?, negative: Runnable?, isCancelable: Boolean = false) {

        // Not cancelable, so a button must be pressed. Focus starts on Cancel, which runs
        // negative, and the logout label runs positive. Either runnable may be null, which makes
        // its button just close the dialog.
        val alert = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setTitle(context.getString(R.string.phone_number_wrong_title))
            .setMessage(context.getString(R.string.phone_number_wrong_message, phone))
            .setCancelable(false)
            .setPositiveButton(R.string.cancel) { _, _ -> negative?.run() }
            .setNegativeButton(context.getString(R.string.logout_dialog_ok)) { _, _ -> positive?.run() }
            .create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        alert.show()
    }

    fun showLogoutConfirm(context: Context, positive: Runnable?, isCancelable: Boolean = false) {
        // No title is shown. Cancel has a null listener and just closes the dialog, while the
        // logout button runs positive when it is non-null.
        AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
                .setTitle(null)
                .setMessage(context.getString(R.string.logout_dialog_message))
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(context.getString(R.string.logout_dialog_ok)) { _, _ -> positive?.run() }
                .show()
    }
}
