/*
 * Sorts a Subs into one of four states by its active flag, autobill flag and payment method, and
 * stateInit checks these cases in order.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

import ru.obsavel.android.dao.model.kino.Subs

@Immutable
sealed class SubsState(open val subs: Subs) {
    class ActiveAutobill(subs: Subs) : SubsState(subs)
    class ActiveNoAutobill(subs: Subs) : SubsState(subs)
    class NotActive(subs: Subs) : SubsState(subs)
    class SberError(subs: Subs): SubsState(subs)

    companion object {
        fun stateInit(subs: Subs): SubsState {
            return when {
                // Must come first, or an active non-autobill "smartpay" subscription would fall
                // through to ActiveNoAutobill.
                subs.isActive && !subs.isAutobill && subs.payMethod == "smartpay" -> SberError(subs)
                subs.isActive && subs.isAutobill -> ActiveAutobill(subs)
                subs.isActive -> ActiveNoAutobill(subs)
                else -> NotActive(subs)
            }
        }
    }
}
