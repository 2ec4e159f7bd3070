/*
 * Pairs android.os.Trace begin and end calls for one profile-ready section and one per-tab
 * section, using flags so endSection runs only for a section this object opened. Below API level
 * Q, both begin methods return without opening anything.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.os.Build
import android.os.Trace

internal object ProfileReadyTrace {
    private const val SECTION = "profile:ready"
    private var readyOpen: Boolean = false
    private var tabOpen: String? = null

    fun begin() {
        // A second begin while the section is open is ignored, so only one ready section is open
        // at a time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || readyOpen) return
        readyOpen = true
        Trace.beginSection(SECTION)
    }

    /** Открывает секцию трассировки для вкладки профиля, закрывая предыдущую. */
    fun beginTab(tag: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        endTabInternal()
        tabOpen = tag
        Trace.beginSection(tag)
    }

    fun end() {
        if (!readyOpen) return
        readyOpen = false
        Trace.endSection()
    }

    fun endTab(tag: String) {
        // A tag that differs from the open tab's tag leaves that section open.
        if (tabOpen != tag) return
        endTabInternal()
    }

    private fun endTabInternal() {
        if (tabOpen == null) return
        tabOpen = null
        Trace.endSection()
    }

    fun reset() {
        if (readyOpen) {
            Trace.endSection()
        }
        readyOpen = false
    }
}
