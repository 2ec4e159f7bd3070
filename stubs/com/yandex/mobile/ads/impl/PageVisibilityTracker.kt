// Stand-in for an internal helper of the Yandex Mobile Ads SDK, which no registry serves: whether a pager is on screen after a layout.
package com.yandex.mobile.ads.impl

import androidx.viewpager2.widget.ViewPager2

class PageVisibilityTracker {
    fun trackVisibility(viewPager: ViewPager2, left: Int, top: Int, right: Int, bottom: Int): Boolean =
        viewPager.isShown && right > left && bottom > top
}
