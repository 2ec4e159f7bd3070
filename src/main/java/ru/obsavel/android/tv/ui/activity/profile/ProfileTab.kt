/*
 * Eight tabs, PROFILE first and LOGOUT last; new tabs belong before LOGOUT to keep that rule.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** The tabs of the profile screen, in the order the tab row shows them; LOGOUT stays last. */
enum class ProfileTab {
    PROFILE,
    SUBSCRIPTIONS,
    VIEWS,
    FAVORITES,
    PURCHASES,
    DEVICES,
    INTERACTIVE,
    LOGOUT,
}
