/*
 * Draws a clock in the top-end corner of a FrameLayout and refreshes it on each minute boundary
 * while the owner is at least STARTED. attach builds the TextView, adds it and starts the ticker.
 * The onRowSelected overloads then show or hide it, and detach drops the reference.
 */
package ru.obsavel.android.tv.ui.fragment

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.obsavel.android.tv.R

class ClockOverlay {

    private var clockView: TextView? = null
    /**
     * Null means the state is unknown, so the first updateVisibility call always applies its
     * value.
     */
    private var isClockVisible: Boolean? = null

    private val ruLocale = Locale("ru")
    private val clockFormatter = SimpleDateFormat("d MMMM, E HH:mm", ruLocale)

    fun attach(view: View, owner: LifecycleOwner) {
        // A root view that is not a FrameLayout means no clock and no ticker.
        val container = view as? FrameLayout ?: return
        val clock = TextView(view.context).apply {
            setTextColor(context.getColor(R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.lb_browse_item_horizontal_spacing))
            isFocusable = false
            isFocusableInTouchMode = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                topMargin = resources.getDimensionPixelSize(R.dimen.lb_browse_padding_top)
                setMarginEnd(resources.getDimensionPixelSize(R.dimen.main_clock_margin_end))
            }
        }

        clockView = clock
        container.addView(clock)
        // The text is filled right away so the clock is not blank before the ticker runs.
        updateClockTime()
        updateVisibility(true)
        startTicker(owner)
    }

    fun detach() {
        // The view stays in its container; later ticks and visibility calls do nothing because
        // clockView is null.
        clockView = null
        isClockVisible = null
    }

    /** Shows the clock when the selected row asks for it. */
    fun onRowSelected(showClock: Boolean) = updateVisibility(showClock)

    /**
     * Only the first row (position 0) shows the clock.
     */
    fun onRowSelected(selectedPosition: Int) {
        updateVisibility(selectedPosition == 0)
    }

    private fun startTicker(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // The loop is cancelled below STARTED and restarted on return, and each restart
            // updates the time at once.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (isActive) {
                    updateClockTime()
                    // Waits until the next whole minute instead of a flat 60 s, so the display
                    // changes at the minute boundary.
                    delay(msToNextMinute())
                }
            }
        }
    }

    private fun updateClockTime() {
        clockView?.text = clockFormatter.format(Date()).uppercase(ruLocale)
    }

    private fun updateVisibility(isVisible: Boolean) {
        val clock = clockView ?: return
        if (isClockVisible == isVisible) {
            return
        }

        isClockVisible = isVisible
        // Alpha hides the clock but it keeps its layout space.
        clock.alpha = if (isVisible) 1f else 0f
    }

    /**
     * Example: nowMs 125_000 gives rem 5_000, so the wait is 55_000; exactly on a minute, rem is 0
     * and the wait is a full 60_000.
     */
    private fun msToNextMinute(nowMs: Long = System.currentTimeMillis()): Long {
        val rem = nowMs % ONE_MINUTE_MS
        return ONE_MINUTE_MS - rem
    }

    private companion object {
        const val ONE_MINUTE_MS = 60_000L
    }
}
