/*
 * Groups every action the profile screen can trigger into one value, so composables take a single
 * parameter instead of many lambdas. Most callbacks return nothing, while the subscription,
 * payment revocation and device unbinding callbacks return a Flow of LoadStatus for the caller to
 * follow.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable
import kotlinx.coroutines.flow.Flow
import ru.obsavel.android.dao.util.LoadStatus

/**
 * Immutable lets Compose treat an unchanged instance as stable and skip recomposition. Data-class
 * equality compares these lambdas by reference, so new lambdas make the bundle unequal.
 */
@Immutable
data class ProfileCallbacks(
    val selectTab: (ProfileTab) -> Unit,
    val loadSelectedTabData: (ProfileTab) -> Unit,
    val selectViewSubTab: (ContentSubTab) -> Unit,
    val selectFavoriteSubTab: (ContentSubTab) -> Unit,
    val clearProjectViews: () -> Unit,
    val removeProjectView: (Int) -> Unit,
    val clearFavorites: () -> Unit,
    val removeFavoriteProject: (String) -> Unit,
    val removeFavoriteMovie: (Int) -> Unit,
    val onViewHistoryMovieFocused: (Int) -> Unit,
    val onFavoriteMovieFocused: (Int) -> Unit,
    val onGenderSelected: (String) -> Unit,
    val onNotificationChanged: (String, Boolean) -> Unit,
    /**
     * Возвращает Flow со статусом операции.
     */
    val onSubsClicked: (Long, Int?, String?) -> Flow<LoadStatus<Int>>,
    val onCardAction: (SubscriptionCardUi) -> Unit,
    val onRevokePayment: () -> Flow<LoadStatus<Unit>>,
    val unbindDevice: (String) -> Flow<LoadStatus<Unit>>,
    val loadDevices: () -> Unit,
    val onMovieClick: (Int) -> Unit,
    val onGoHome: () -> Unit
)
