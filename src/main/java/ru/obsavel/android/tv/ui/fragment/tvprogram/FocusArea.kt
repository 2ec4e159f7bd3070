/*
 * Focus goes back either to the dates or to the programmes column.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

/** The column of the programme screen that last held focus. */
enum class FocusArea {
    DATES,
    PROGRAMS
}
