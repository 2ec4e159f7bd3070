/*
 * Holds everything the profile screen shows as one value. Nullable counts and stats default to
 * null, text to empty and flags to false, so a fresh instance has hasLoaded false.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

/**
 * Marks every field as unchanging, so Compose can skip recomposing when an equal state is passed
 * again.
 */
@Immutable
data class ProfileScreenState(
    val phoneNumber: String = "",
    val registrationDate: String = "",
    val activeSubsCount: Int? = null,
    val favoritesCount: Int? = null,
    val devicesCount: Int? = null,
    val interactivePoints: Int? = null,
    val purchasesCount: Int? = null,
    val gender: String = "",
    val watchStats: WatchStats? = null,
    val email: String? = null,
    val notifyAnnounce: Boolean = false,
    val notifyNews: Boolean = false,
    val hasLoaded: Boolean = false,
)
