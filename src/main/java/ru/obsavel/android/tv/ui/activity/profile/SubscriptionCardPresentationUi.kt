/*
 * Subscription card display data: header icon, gradient start color as a Long, title, feature
 * lines and info text.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class SubscriptionCardPresentationUi(
    val headerIconRes: Int,
    val headerGradientStartColor: Long,
    val title: String,
    val features: List<String>,
    val info: String,
)
