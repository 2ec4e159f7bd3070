/*
 * Fragments name the key their focus state is saved and restored under.
 */
package ru.obsavel.android.tv.ui.util

/**
 * A null key leaves the fragment out of focus saving and restoring.
 */
interface FocusRestorable {
    val focusRestorationKey: String?
}
