/*
 * Builds a feedback dialog from FeedbackData: on Android TV a stock AlertDialog with a
 * multi-choice list, otherwise a themed custom layout with checkboxes, a free-text field, a send
 * button and a close button. build() chooses the variant, and the callback from setOnClickButton
 * is read only when the send or positive button is tapped. Both variants keep a running count of
 * checked options and enable sending only while that count is above zero. The basic variant also
 * requires the text to stay within textMaxLength. The result is a FeedbackResult of the checked
 * option ids as strings plus the trimmed text, which is empty on TV.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.FeedbackData
import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.util.isAndroidTV

/**
 * Creates feedback screen with menu and text according with selected theme
 */

class FeedbackDialogBuilder(
    val context: Context,
    val feedbackData: FeedbackData,
) {
    /**
     * Filled by buildDialogBasic in option order and read again by the checkbox listeners and the
     * send handler, which turn the checked boxes back into option ids.
     */
    private val createdCheckboxes = mutableListOf<CheckBox>()
    /**
     * Read at click time rather than captured at build time. While null, a tap still closes the
     * dialog but the result goes nowhere.
     */
    private var onClickButton: ((feedbackResult: FeedbackResult) -> Unit)? = null

    fun build(): Dialog {
        return if (context.isAndroidTV()) buildDialogTV() else buildDialogBasic()
    }

    /**
     * Returns the builder so calls can be chained, e.g. setOnClickButton { ... }.build().
     */
    fun setOnClickButton(onClickButton: ((feedbackResult: FeedbackResult) -> Unit)?): FeedbackDialogBuilder {
        this.onClickButton = onClickButton
        return this
    }

    /**
     * A StateListDrawable uses the first entry whose state set matches. The disabled entry must
     * therefore come before the empty set, which matches every state. Example: fill 0xFF2196F3
     * gives the disabled fill 0x802196F3, the same RGB at alpha 128.
     */
    private fun buildButtonBackground(@ColorInt fillColor: Int): StateListDrawable {
        fun makeShape(
            radiusPx: Float,
            strokeWidthPx: Int,
            @ColorInt strokeColor: Int,
            @ColorInt fillColor: Int
        ) = GradientDrawable().apply {
            setColor(fillColor)
            cornerRadius = radiusPx
            setStroke(strokeWidthPx, strokeColor)
        }

        val density = context.resources.displayMetrics.density
        val radius = 16f * density
        // toInt truncates: at density 2.0 the stroke is 2 px and the radius 32 px, while at
        // density 0.75 the stroke becomes 0 px.
        val strokePx = (1f * density).toInt()
        val disabledColor = Color.argb(128, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor))
        val strokeColor = context.getColor(R.color.feedback_button_stroke)

        return StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                makeShape(radius, strokePx, strokeColor, disabledColor))
            addState(
                intArrayOf(),
                makeShape(radius, strokePx, strokeColor, fillColor))
        }
    }

    /**
     * Round fill for the close button, with a ripple in the secondary text color drawn over it
     * when pressed.
     */
    private fun buildCloseButtonBackground(@ColorInt fillColor: Int): RippleDrawable {

        val rippleColor = ColorStateList.valueOf(context.getColor(R.color.feedback_secondary_text))
        val content = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
        }
        return RippleDrawable(rippleColor, content, null)
    }
    fun buildDialogBasic(): Dialog {
        val themeResId = R.style.SdkInternalThemeFeedbackDialog
        val ctxTheme = ContextThemeWrapper(context, themeResId)

        // The layout is inflated with a null parent, so the dialog window, not a parent view,
        // hosts it.
        val dialog = Dialog(ctxTheme, themeResId)
        val dialogView = LayoutInflater.from(ctxTheme).inflate(R.layout.feedback_dialog, null)

        // requestWindowFeature has to run before setContentView, which is why the order here is
        // fixed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)

        // Each lookup uses !!, so a layout without one of these ids fails here with an exception.
        val cvRoot: CardView = dialogView.findViewById<CardView>(R.id.root_container)!!
        val tvTitle: TextView = dialogView.findViewById<TextView>(R.id.tv_title)!!
        val llCheckboxContainer: LinearLayout = dialogView.findViewById<LinearLayout>(R.id.ll_checkbox_container)!!
        val tilDetails: TextInputLayout = dialogView.findViewById<TextInputLayout>(R.id.til_details)!!
        val etDetails: TextInputEditText = dialogView.findViewById<TextInputEditText>(R.id.et_details)!!
        val btnSend: Button = dialogView.findViewById<Button>(R.id.btn_send)!!
        val btnClose: ImageButton = dialogView.findViewById<ImageButton>(R.id.btn_close)!!

        // Colors come from the caller's theme through the FeedbackDialog styleable, and each one
        // falls back to a color resource when the attribute is absent.
        val attrs = context.obtainStyledAttributes(R.styleable.FeedbackDialog)
        val cardBgColor = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackDialogBackgroundColor,
            context.getColor(R.color.feedback_dialog_background)
        )
        val titleTextColor = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackDialogTitleColor,
            context.getColor(R.color.feedback_primary_text)
        )
        val sendButtonBackground = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackButtonBackgroundColor,
            context.getColor(R.color.feedback_button_background)
        )
        val sendButtonTextColor = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackButtonTextColor,
            context.getColor(R.color.feedback_button_text)
        )
        val checkbox_textColor = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackItemTextColor,
            context.getColor(R.color.feedback_primary_text))
        val checkbox_color = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackCheckboxColor,
            context.getColor(R.color.feedback_primary_text))
        val inputTextBackgroundColor = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackInputBackgroundColor,
            context.getColor(R.color.feedback_input_background)
        )
        val closeButtonBackground = attrs.getColor(
            R.styleable.FeedbackDialog_feedbackCloseButtonBackgroundColor,
            context.getColor(R.color.feedback_input_background)
        )
        // The typed array is released only after every color has been read, so nothing below may
        // touch attrs.
        attrs.recycle()

        cvRoot.setCardBackgroundColor(cardBgColor)
        tvTitle.text = feedbackData.headerText
        tvTitle.setTextColor(titleTextColor)

        // Each option becomes one checkbox whose view id is the option id; the send handler later
        // reads the ids back from these views.
        feedbackData.options.forEach { answer ->
            val checkbox: CheckBox = CheckBox(
                ctxTheme, null, 0, R.style.SdkFeedbackCheckBox
            ).apply {
                id = answer.id
                text = answer.name
                setTextColor(checkbox_textColor)
                buttonTintList = ColorStateList.valueOf(checkbox_color)

                // Only the start padding is replaced, here 1 dp; the other three sides keep their
                // styled values.
                val paddingStart = (1 * resources.displayMetrics.density).toInt()
                setPadding(paddingStart, paddingTop, paddingRight, paddingBottom)

                val maxLines = 2
                isSingleLine = false
                setMaxLines(maxLines)
                ellipsize = TextUtils.TruncateAt.END
            }

            llCheckboxContainer.addView(checkbox, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))

            createdCheckboxes.add(checkbox)
        }
        btnSend.background = buildButtonBackground(sendButtonBackground)
        btnSend.setTextColor(sendButtonTextColor)
        // Starts disabled because every checkbox starts unchecked and checkedCount starts at 0.
        btnSend.isEnabled = false

        tilDetails.setBoxBackgroundColor(inputTextBackgroundColor)

        btnClose.background = buildCloseButtonBackground(closeButtonBackground)

        val textMaxLength = feedbackData.textMaxLength

        // Both flags are captured by the listeners below. Sending is enabled only when at least
        // one box is checked and the text is within the limit.
        var checkedCount = 0
        var textIsLegal = true
        val updateSendButtonState: () -> Unit = {
            btnSend.isEnabled = checkedCount > 0 && textIsLegal
        }

        // The listener fires only on a real change, so adding or subtracting 1 keeps checkedCount
        // equal to the number of checked boxes. Example: check two and uncheck one, and the count
        // is 1.
        createdCheckboxes.forEach { cb ->
            cb.setOnCheckedChangeListener { _, isChecked ->
                checkedCount += if (isChecked) 1 else -1
                updateSendButtonState()
            }
        }

        val errorColor = ctxTheme.getColor(R.color.color_red_feedback)
        val normalColor = ctxTheme.getColor(R.color.disable_color)
        // The error stroke is 2 dp and the normal stroke is half of it. At density 3 that gives 6
        // px and 3 px; at density 1.5, integer division gives 3 px and 1 px.
        val strokeWidth = (2f * ctxTheme.resources.displayMetrics.density).toInt()

        tilDetails.counterMaxLength = textMaxLength

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The elvis binds tighter than <=, so null text counts as length 0. With a limit
                // of 500, 501 characters is invalid.
                val isValid = s?.length ?: 0 <= textMaxLength
                // Styling and button state change only when validity flips, not on every
                // keystroke.
                if (isValid != textIsLegal) {
                    textIsLegal = isValid
                    if (textIsLegal) {
                        tilDetails.boxStrokeColor = normalColor
                        tilDetails.boxStrokeWidth = strokeWidth/2
                        tilDetails.boxStrokeWidthFocused = strokeWidth/2
                    } else {
                        tilDetails.boxStrokeColor = errorColor
                        tilDetails.boxStrokeWidth = strokeWidth
                        tilDetails.boxStrokeWidthFocused = strokeWidth
                    }

                    updateSendButtonState()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        etDetails.addTextChangedListener(textWatcher)

        etDetails.hint = feedbackData.hintText
        etDetails.setTextColor(ctxTheme.getColor(R.color.feedback_primary_text))
        etDetails.setHintTextColor(ctxTheme.getColor(R.color.feedback_secondary_text))

        btnSend.text = feedbackData.buttonText

        // Ids are taken from checked boxes in creation order, and the text is trimmed. The
        // callback runs before the dialog closes.
        btnSend.setOnClickListener { _ ->
            val selectedOptions: List<String> = createdCheckboxes
                .filter { it.isChecked }
                .map { it.id.toString() }

            val details: String = etDetails.text.toString().trim()

            onClickButton?.invoke(FeedbackResult(selectedOptions, details))

            dialog.dismiss()
        }

        btnClose.setOnClickListener { dialog.dismiss() }

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input and the send
        // button can stay reachable.
        dialog.window?.apply {
            setGravity(Gravity.CENTER_HORIZONTAL)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        return dialog
    }

    /**
     * checkedItems is shared: it seeds the list's initial checked state, and the click handler
     * keeps it updated so the positive button can map indexes back to options.
     */
    fun buildDialogTV(): Dialog {
        val checkboxesName: Array<String> = feedbackData.options.map { it.name }.toTypedArray()
        val checkedItems = BooleanArray(checkboxesName.size)
        var checkedCount = 0

        val dialog: AlertDialog = AlertDialog.Builder(context)
            .setTitle(feedbackData.headerText)
            .setMultiChoiceItems(checkboxesName, checkedItems) { dialog, which, isChecked ->
                checkedItems[which] = isChecked
                checkedCount += if(isChecked) 1 else -1

                val alertDialog = dialog as AlertDialog
                // Button lookup works here because list clicks only happen once the dialog is
                // showing.
                val okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                okButton.isEnabled = checkedCount > 0
            }
            .setPositiveButton(feedbackData.buttonText) { dialog, _ ->
                val selected = feedbackData.options
                    .filterIndexed { idx, _ -> checkedItems[idx] }
                    .map { it.id.toString() }

                // The TV variant has no text input, so details is always an empty string.
                onClickButton?.invoke(FeedbackResult(selected, ""))
                // cancel() also closes the dialog, as the negative button does.
                dialog.cancel()
            }
            .setNegativeButton(R.string.feedback_cancel) { dialog, _ -> dialog.cancel() }
            .create()

        // Buttons exist only once the dialog is shown, so the positive button is disabled here
        // rather than on the builder.
        dialog.setOnShowListener { dlg ->
            val alertDlg = dlg as AlertDialog
            alertDlg.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false

            val listView: ListView = alertDlg.listView

            // Posting defers the loop until the list has laid out its rows. Only the row views
            // attached at that moment get two-line ellipsized text.
            listView.post {
                for (i in 0 until listView.childCount) {
                    val child = listView.getChildAt(i)
                    if (child is CheckedTextView) {
                        child.isSingleLine = false
                        child.setMaxLines(2)
                        child.ellipsize = TextUtils.TruncateAt.END
                    }
                }
            }
        }
        return dialog
    }
}
