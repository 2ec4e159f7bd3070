/*
 * Two values; each one picks its own loading and empty flag in the profile content helpers.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** Sub-tabs of the views and favourites tabs; the chips follow this order. */
enum class ContentSubTab {
    PROJECTS,
    MOVIES,
}
