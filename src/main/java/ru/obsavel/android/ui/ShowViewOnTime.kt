/*
 * Both delays run on the view's own queue, with the hide counted from the show: start 1000 and
 * duration 3000 show the view from 1 s to 4 s. A null view does nothing.
 */
package ru.obsavel.android.ui

import android.view.View

/** Shows [view] [start] ms from now and hides it again [duration] ms later. */
fun showViewOnTime(view: View?, start: Long, duration: Long) {
    view ?: return
    view.postDelayed({
        view.visibility = View.VISIBLE
        view.postDelayed({ view.visibility = View.GONE }, duration)
    }, start)
}

/** Shows this view [start] ms from now and hides it again [duration] ms later. */
@JvmName("showOnTime")
fun View.showViewOnTime(start: Long, duration: Long) = showViewOnTime(this, start, duration)
