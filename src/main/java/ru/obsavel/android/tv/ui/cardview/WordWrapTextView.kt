/*
 * Re-flows text into word-wrapped lines that fit the view's inner width and keeps at most maxLines
 * of them. Each setText stores the raw string and rebuilds the shown text. A size change rebuilds
 * it again from the stored string, because the width is zero until layout. Wrapping measures words
 * with the view's paint and fills lines greedily. A word wider than the line goes on a line of its
 * own, cut by characters, and the last kept line is cut when there are too many lines.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/** TextView, который переносит текст по словам и обрезает его до maxLines строк. */
class WordWrapTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Raw text as last passed to setText; wrapping always starts from it, never from the wrapped
     * text already shown.
     */
    private var originalText: String = ""

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (originalText.isNotEmpty()) {
            applyWrap()
        }
    }

    /**
     * Text set from outside is kept raw and then rewrapped; the wrapped result goes through
     * super.setText so it does not overwrite originalText.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        originalText = text?.toString() ?: ""
        applyWrap()
    }

    private fun applyWrap() {
        val paddingLeft = compoundPaddingLeft
        val paddingRight = compoundPaddingRight

        // Before layout the width is 0, so w is not positive and the raw text is shown unchanged
        // until onSizeChanged.
        val w = width - paddingLeft - paddingRight

        val wrappedText = if (w > 0 && originalText.isNotEmpty()) {
            wrapText(originalText, w.toFloat(), maxLines.coerceAtLeast(1))
        } else {
            originalText
        }

        super.setText(wrappedText, TextView.BufferType.NORMAL)
    }

    private fun wrapText(text: String, maxWidth: Float, maxLines: Int): String {

        val ellipsis = ""

        val ellipsisWidth = paint.measureText(ellipsis)
        val spaceWidth = paint.measureText(" ")

        // Newlines and spaces both only separate words here; repeated spaces give empty words,
        // which are skipped below.
        val paragraphs = text.split('\n')

        val allWords = mutableListOf<String>()

        paragraphs.forEach { paragraph ->

            allWords.addAll(paragraph.split(' '))
        }

        val lines = mutableListOf<String>()
        val line = StringBuilder()
        var lineWidth = 0f

        fun flushLine() {

            if (line.isNotEmpty()) {

                lines.add(line.toString())

                line.setLength(0)

                lineWidth = 0f
            }
        }

        for (word in allWords) {

            if (word.isEmpty()) continue

            val wordWidth = paint.measureText(word)

            // Слово шире строки целиком — обрезаем его на отдельной строке.
            if (wordWidth > maxWidth) {

                flushLine()

                lines.add(truncateWord(word, maxWidth, "", 0f))

                continue
            }

            if (line.isEmpty()) {

                line.append(word)

                lineWidth = wordWidth

            } else {

                // Example: with line width 80, space 5 and a word of 20 against maxWidth 100, the
                // sum is 105, so the word starts a new line.
                val newWidth = lineWidth + spaceWidth + wordWidth

                if (newWidth <= maxWidth) {

                    line.append(' ').append(word)

                    lineWidth = newWidth

                } else {

                    flushLine()

                    line.append(word)

                    lineWidth = wordWidth
                }
            }
        }

        flushLine()

        // Строк больше допустимого — оставляем первые maxLines, последнюю дополняем окончанием.
        if (lines.size > maxLines) {

            // With maxLines 2 and four lines, the first line is kept as is and the second becomes
            // the last line, cut if it would not fit.
            val result = lines.take(maxLines - 1).toMutableList()

            val lastLine = lines[maxLines - 1]

            val lastLineTruncated =
                if (paint.measureText(lastLine) + ellipsisWidth > maxWidth) {

                    truncateWord(lastLine, maxWidth - ellipsisWidth, "", ellipsisWidth) + ellipsis

                } else {

                    "$lastLine$ellipsis"
                }

            result.add(lastLineTruncated)

            return result.joinToString("\n")
        }

        return lines.joinToString("\n")
    }

    /**
     * Adds characters while their measured widths plus ellipsisWidth stay within maxWidth and
     * returns the prefix that fits, which may be empty.
     */
    private fun truncateWord(word: String, maxWidth: Float, ellipsis: String, ellipsisWidth: Float): String {

        val sb = StringBuilder()
        var currentWidth = 0f

        for (char in word) {

            val charWidth = paint.measureText(char.toString())

            if (currentWidth + charWidth + ellipsisWidth > maxWidth) {

                return sb.toString() + ellipsis
            }

            sb.append(char)

            currentWidth += charWidth
        }

        return sb.toString() + ellipsis
    }
}
