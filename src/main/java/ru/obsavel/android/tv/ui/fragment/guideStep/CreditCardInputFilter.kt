/*
 * Android passes filter() only the span being typed or pasted, and the returned text replaces that
 * span. dest and its positions are ignored, so the result depends on the inserted text alone.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.text.InputFilter
import android.text.Spanned

/**
 * Card number input: lets digits and the spaces between digit groups through and drops every
 * other typed character, so "4242 4242 4242 4242" can be typed as printed on the card.
 */
class CreditCardInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // For example, pasting "12a3 4" keeps "123 4", five characters against six, so that
        // shorter string replaces the paste. isDigit also accepts non-ASCII Unicode digits.
        val kept = source.subSequence(start, end).filter { it.isDigit() || it == ' ' }
        // null keeps the typed text as it is
        return if (kept.length == end - start) null else kept
    }
}
