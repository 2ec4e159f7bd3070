/*
 * Passed to a selection list to set how many options can be chosen.
 */
package ru.obsavel.android.tv.ui.components

/** How many options of a selection list can be chosen: one, or any number. */
enum class SelectionMode {
    SINGLE,
    MULTI,
}
