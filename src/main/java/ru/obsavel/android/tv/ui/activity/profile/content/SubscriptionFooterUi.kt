/*
 * Plain value holder for a subscription footer's title, optional subtitle, background color and
 * text color.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.graphics.Color

data class SubscriptionFooterUi(
    val title: String,
    val subtitle: String?,
    val backgroundColor: Color,
    val textColor: Color
)
