/*
 * Keeps the scroll buttons and dot indicator of a paged banner in step with a ViewPager2.
 * attachToViewPager registers a page-change callback and a layout-change listener on the pager.
 * After each layout pass the listener asks PageVisibilityTracker whether the pager counts as
 * visible and stores the answer in controlsVisible. updateControls then finds the three child
 * views by id and sets their visibility and the indicator drawable. Any control whose lookup
 * returns null is skipped.
 */
package com.quarilin.ads.nativeads.view.pager

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import com.yandex.mobile.ads.R
import com.yandex.mobile.ads.impl.DotIndicatorDrawableFactory
import com.yandex.mobile.ads.impl.PageVisibilityTracker
import com.yandex.mobile.ads.impl.ViewTypeFinder
import kotlin.Lazy

class MultiBannerControlsContainer : FrameLayout {
    private val indicatorDrawableFactory = DotIndicatorDrawableFactory()
    private val viewFinder = ViewTypeFinder()
    /**
     * Computed on first read inside updateControls; LoopEnabledInitializer is handed this
     * container. When it is false, both buttons stay hidden on every page.
     */
    private val loopEnabled: Lazy<Boolean> = lazy(LoopEnabledInitializer(this))
    private val visibilityTracker = PageVisibilityTracker()
    /**
     * Starts true, so controls can be drawn before any layout check has run; the layout listener
     * refreshes only when this value flips.
     */
    private var controlsVisible: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * If the lookup returns null, the listener is silently not set.
     */
    fun setOnClickLeftButtonListener(listener: OnClickListener) {
        viewFinder.findView(ImageView::class.java, findViewById<View?>(R.id.left_scroll_control_button))
            ?.setOnClickListener(listener)
    }

    fun setOnClickRightButtonListener(listener: OnClickListener) {
        viewFinder.findView(ImageView::class.java, findViewById<View?>(R.id.right_scroll_control_button))
            ?.setOnClickListener(listener)
    }

    /**
     * Each call adds another callback and listener, so attaching the same pager twice makes every
     * event refresh twice.
     */
    fun attachToViewPager(viewPager: ViewPager2) {
        viewPager.registerOnPageChangeCallback(
            PageChangeCallback(viewPager, this@MultiBannerControlsContainer)
        )
        viewPager.addOnLayoutChangeListener(
            { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onPagerLayoutChange(this@MultiBannerControlsContainer, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        )
    }

    companion object {
        @JvmStatic
        fun updateControlsFor(view: MultiBannerControlsContainer, position: Int, count: Int) {
            view.updateControls(position, count)
        }

        // Refreshes the controls only when the pager's visibility state changes after a layout pass.
        @JvmStatic
        private fun onPagerLayoutChange(
            receiver: MultiBannerControlsContainer,
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // Layout events from a view that is not a ViewPager2 leave the state untouched.
            val pager = view as? ViewPager2 ?: return
            val wasVisible = receiver.controlsVisible
            receiver.controlsVisible = receiver.visibilityTracker.trackVisibility(
                viewPager = pager,
                left = left,
                top = top,
                right = right,
                bottom = bottom,
            )
            // Example: wasVisible is true and the tracker now returns false, so the controls are
            // refreshed and all three are hidden. A later layout that again returns false triggers
            // no refresh.
            if (receiver.controlsVisible != wasVisible) {
                // A pager with no adapter is treated as having zero pages.
                receiver.updateControls(pager.currentItem, pager.adapter?.itemCount ?: 0)
            }
        }
    }

    private fun updateControls(position: Int, supportedPageCount: Int) {
        // These three lookups are used only by the hidden branch; the visible branch looks the
        // views up again.
        val leftButton = viewFinder.findView(ImageView::class.java, findViewById(R.id.left_scroll_control_button))
        val rightButton = viewFinder.findView(ImageView::class.java, findViewById(R.id.right_scroll_control_button))
        val dotIndicator = viewFinder.findView(ImageView::class.java, findViewById(R.id.dot_indicator))

        if (controlsVisible) {
            viewFinder
                .findView(ImageView::class.java, findViewById(R.id.dot_indicator))
                ?.apply {
                    visibility = View.VISIBLE
                    val indicatorDrawable = indicatorDrawableFactory
                        .createDrawable(this@MultiBannerControlsContainer.context, position, supportedPageCount)
                    setImageDrawable(indicatorDrawable)
                }

            viewFinder.findView(ImageView::class.java, findViewById(R.id.left_scroll_control_button)).let { left ->
                viewFinder.findView(ImageView::class.java, findViewById(R.id.right_scroll_control_button)).let { right ->
                    when {
                        // if loop is disabled or one of the buttons is missing
                        !loopEnabled.value || (left == null || right == null) -> {
                            left?.visibility = View.GONE
                            right?.visibility = View.GONE
                        }
                        // if first page
                        position == 0 -> {
                            left.visibility = View.GONE
                            right.visibility = View.VISIBLE
                        }
                        // if last page
                        position == supportedPageCount - 1 -> {
                            left.visibility = View.VISIBLE
                            right.visibility = View.GONE
                        }
                        // other pages
                        else -> {
                            left.visibility = View.VISIBLE
                            right.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            // All three controls are hidden. The indicator keeps its last drawable, which is
            // replaced when the controls are shown again.
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.GONE
            dotIndicator?.visibility = View.GONE
        }
    }
}
