/*
 * Immutable Compose model for one subscription card, combining the subscription state, displayed
 * price and end date, trial offer, payment method and presentation.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class SubscriptionCardUi(
    val id: Long,
    val titleRes: Int,
    val subsState: SubsState,
    val price: Int,
    val endDate: String,
    val presentation: SubscriptionCardPresentationUi,
    val trialAvailable: Boolean = false,
    val trialDays: Int = 0,
    val payMethod: String? = null,
    val isManaged: Boolean = true
)
