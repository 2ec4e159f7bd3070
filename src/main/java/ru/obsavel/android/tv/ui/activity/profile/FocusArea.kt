/*
 * Two values, so a saved focus place is either the tabs or what they show.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** Where focus was last on the profile screen: the tab row or a tab's content. */
enum class FocusArea {
    TAB_ROW,
    CONTENT,
}
