/*
 * Three device kinds, kept lower-case against Kotlin naming, hence the suppressed lint check.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** The device icon; entry names match the icon names that the server sends. */
@Suppress("EnumEntryName")
enum class DeviceIconType {
    mobile,
    desktop,
    tv,
}
