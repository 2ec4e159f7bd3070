/*
 * Holds four text values as plain strings, with value equality and copy from being a data class.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal data class InteractiveUserFooterUi(
    val rank: String,
    val phone: String,
    val points: String,
    val label: String,
)
