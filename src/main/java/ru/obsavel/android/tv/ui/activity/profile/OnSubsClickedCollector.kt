/*
 * Handles a click on one subscription card. It looks up the card's current SubsState in the view
 * model's action list, then does one of three things: toggles autobill through the API, emits a
 * restriction message, or requests the subscribe screen. On the API path, Loading and Failure go
 * to the given FlowCollector. After a successful toggle, the user is restored and that restore
 * flow is collected into the same collector by a separate collector class, so the cards are
 * rebuilt from fresh user data.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.event.Event
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.util.Log

private const val TAG = "ProfileViewModel"

internal class OnSubsClickedCollector(
    private val id: Long,
    private val reasonId: Int?,
    private val model: ProfileViewModel,
    private val reasonText: String?,
) {

    suspend operator fun invoke(collector: FlowCollector<LoadStatus<Int>>) {
        Log.d(TAG, "onSubsClicked: id=$id, reasonId=$reasonId")
        // The id is matched against the list last published by the view model. When no card has
        // it, nothing is emitted at all, so the caller's flow ends without a Loading or a result.
        val action = model._subsActions.value.firstOrNull { it.id == id } ?: run {
            Log.d(TAG, "onSubsClicked: action not found for id=$id, actions=${model._subsActions.value.map { it.id }}")
            return
        }
        when (val state = action.subsState) {
            is SubsState.ActiveNoAutobill -> {
                Log.d(TAG, "ActiveNoAutobill: enabling autobill for ${state.subs.name}")
                // subs без автопродления — включаем автопродление
                collector.emit(LoadStatus.Loading)
                model.kinoTvApi.setAutorebill(
                    autorebill = true,
                    subsName = state.subs.name,
                ).onSuccess {
                    Log.d(TAG, "setAutorebill(true) success, calling restore()")
                    model.userRepository.restore().collect(RestoreAfterAutorebillCollector(model, collector))
                }.onFailure {
                    Log.d(TAG, "setAutorebill(true) failure: $it")
                    collector.emit(LoadStatus.Failure(it))
                }
            }

            is SubsState.ActiveAutobill -> {
                // An external payment is not cancelled here. Only a one-shot message resource goes
                // out on cancelSubscribeRestrict, and the collector receives no status.
                if (state.subs.isExternalPayment) {
                    // внешняя оплата — отмена через наш API недоступна
                    Log.d(TAG, "ActiveAutobill: external payment, emitting restrict")
                    model.cancelSubscribeRestrict.emit(Event { R.string.subs_restrict_cancel_with_us_subscribe })
                } else {
                    // внутреннее автопродление — вызываем API отмены
                    Log.d(TAG, "ActiveAutobill: disabling autobill for ${state.subs.name}")
                    collector.emit(LoadStatus.Loading)
                    model.kinoTvApi.setAutorebill(
                        autorebill = false,
                        subsName = state.subs.name,
                        reasonId = reasonId,
                        reason = reasonText,
                    ).onSuccess {
                        Log.d(TAG, "setAutorebill(false) success, calling restore()")
                        // The cancellation is reported before the restore starts, with the stored
                        // user's id, which may be null.
                        model.appMetricaRevenueService.reportCancellation(
                            userId = model.userRepository.userDataStorage.getUser()?.userId,
                            subsName = state.subs.name,
                        )
                        model.userRepository.restore().collect(RestoreAfterCancelCollector(model, collector))
                    }.onFailure {
                        Log.d(TAG, "setAutorebill(false) failure: $it")
                        collector.emit(LoadStatus.Failure(it))
                    }
                }
            }

            is SubsState.NotActive -> {
                Log.d(TAG, "NotActive: emitting startSubscribe")
                // The enum constant is looked up by the subscription's name, so valueOf throws
                // when that name has no matching PaymentTransaction.Type.
                model._navigationEffects.emit(ProfileViewModel.NavigationEffect.StartSubscribe(PaymentTransaction.Type.valueOf(state.subs.name)))
            }

            is SubsState.SberError -> {
                // A card in this state answers a click with no emission.
                Log.d(TAG, "SberError: no action")
            }
        }
    }
}
