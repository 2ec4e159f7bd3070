/*
 * Builds the profile screen's four subscription rows from the logged-in user and acts on a row
 * click according to that row's state. loadSubs fills subsItems from the current auth state.
 * onSubsClicked looks the row up by id in that list, so loadSubs must have run first or a click
 * does nothing. For active rows it toggles auto-rebilling through the API, then reloads the user
 * and rebuilds the list. Inactive rows and externally paid active rows are handed to the UI
 * through the two shared flows instead.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

import ru.obsavel.android.AuthState
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.event.Event
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService

@HiltViewModel
class ProfileViewModel @Inject constructor(
        private val settingsRepository: SettingsRepository,
        private val userRepository: UserRepository,
        private val ktorKinoTvClient: KinoTvApi
) : ViewModel() {

    @Inject
    lateinit var appMetricaRevenueService: AppMetricaRevenueService

    companion object {

        /**
         * Row ids that onSubsClicked matches against SubsAction.id.
         */
        const val SUBS_OBSAVEL_ACTION = 1L
        const val SUBS_AMEDIATEKA_ACTION = 2L
        const val SUBS_PKVS_ACTION = 3L
        const val SUBS_CHANNELONE_ACTION = 4L

        /**
         * Codes carried by LoadStatus.Success: Activated after auto-rebilling is switched on,
         * Deactiveated after it is switched off.
         */
        const val Deactiveated = 0
        const val Activated = 1

    }

    /**
     * Created with no replay, so an event emitted while nothing collects is dropped.
     */
    val startSubscribe = MutableSharedFlow<PaymentTransaction.Type>()
    val cancelSubscribeDestrict = MutableSharedFlow<Event>()

    val userPhone = userRepository.currentNumberFormatted
    /**
     * Evaluated once, when the view model is built; it falls back to the current time when no user
     * is stored.
     */
    val userCreated = userRepository.userDataStorage.user?.let { Date(it.createdAt) } ?: Date()

    private val _subsItems = MutableStateFlow(listOf<SubsAction>())
    val subsItems: StateFlow<List<SubsAction>> = _subsItems

    private fun generateSubsActions(): List<SubsAction> {

        // Only a LOGIN auth state yields rows; any other state clears the list.
        val user = (userRepository.authenticationState.value as? AuthState.LOGIN)?.user
            ?: return emptyList()

        return listOf(
                SubsAction(
                        SUBS_OBSAVEL_ACTION,
                        SubsState.stateInit(user.obsavel),
                        R.string.account_subs_obsavel
                ),
                SubsAction(
                        SUBS_AMEDIATEKA_ACTION,
                        SubsState.stateInit(user.amediateka),
                        R.string.account_subs_amediateka
                ),
                SubsAction(
                        SUBS_PKVS_ACTION,
                        SubsState.stateInit(user.pkvs),
                        R.string.account_subs_pkvs
                ),
                SubsAction(
                        SUBS_CHANNELONE_ACTION,
                        SubsState.stateInit(user.channelone),
                        R.string.account_subs_channelone
                )
        )
    }

    fun loadSubs() {
        _subsItems.value = generateSubsActions()
    }

    /**
     * The flow is cold, so nothing runs until it is collected, and each collection repeats the API
     * call. An unknown id ends the flow without emitting anything.
     */
    fun onSubsClicked(id: Long, reasonId: Int? = null, reasonText: String? = null): Flow<LoadStatus<Int>> =
            flow {
                val subs = _subsItems.value.firstOrNull { it.id == id } ?: return@flow
                when (val state = subs.subsState) {
                    is SubsState.ActiveNoAutobill -> {
                        emit(LoadStatus.Loading)
                        val result = ktorKinoTvClient.setAutorebill(true, state.subs.name)
                        if (result.isSuccess) {
                            // Success is emitted only when restore reports success, so a failed
                            // restore leaves the caller with Loading as its last status.
                            userRepository.restore().collect {
                                if (it is LoadStatus.Success) {
                                    loadSubs()
                                    emit(LoadStatus.Success(Activated))
                                }
                            }
                        }
                        // A failed API call emits Failure after Loading, and no refresh takes
                        // place.
                        result.exceptionOrNull()?.let {
                            emit(LoadStatus.Failure(it))
                        }
                    }

                    is SubsState.ActiveAutobill -> {
                        // Externally paid subscriptions can't be cancelled here
                        if (state.subs.isExternalPayment()) {
                            // The event goes to the shared flow rather than the returned one, so
                            // the caller of onSubsClicked receives no status here.
                            cancelSubscribeDestrict.emit(object : Event {})
                        } else {
                            emit(LoadStatus.Loading)
                            val result =
                                    ktorKinoTvClient.setAutorebill(false, state.subs.name, reasonId, reasonText)
                            if (result.isSuccess) {
                                val userId = userRepository.userDataStorage.user?.userId
                                // The cancellation is reported only after the API accepts it, and
                                // before the user data is refreshed.
                                appMetricaRevenueService.reportCancellation(userId, state.subs.name)
                                userRepository.restore().collect {
                                    if (it is LoadStatus.Success) {
                                        loadSubs()
                                        emit(LoadStatus.Success(Deactiveated))
                                    }
                                }
                            }
                            result.exceptionOrNull()?.let {
                                emit(LoadStatus.Failure(it))
                            }
                        }
                    }

                    is SubsState.NotActive -> {
                        // The subscription name must exactly match a PaymentTransaction.Type
                        // constant. Otherwise enumValueOf throws IllegalArgumentException, which
                        // fails the collecting coroutine.
                        val type = enumValueOf<PaymentTransaction.Type>(state.subs.name.orEmpty())
                        startSubscribe.emit(type)
                    }

                    is SubsState.SberError -> {}
                }
            }


}
