/*
 * Sorts a Subs into one of four states, and each state keeps the original Subs.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import ru.obsavel.android.dao.model.kino.Subs

sealed class SubsState(val subs: Subs) {

    companion object {
        fun stateInit(subs: Subs): SubsState {
            return when {
                // Order matters. An active subscription without autobill whose pay method is
                // "smartpay" must become SberError before the next branch would call it
                // ActiveNoAutobill. Inactive subscriptions become NotActive.
                subs.isActive && !subs.isAutobill && subs.payMethod == "smartpay" -> SberError(subs)
                subs.isActive -> {
                    if (subs.isAutobill) ActiveAutobill(subs)
                    else ActiveNoAutobill(subs)
                }

                else -> NotActive(subs)
            }
        }
    }

    class SberError(subs: Subs) : SubsState(subs)

    class ActiveAutobill(subs: Subs) : SubsState(subs)

    class ActiveNoAutobill(subs: Subs) : SubsState(subs)

    class NotActive(subs: Subs) : SubsState(subs)
}
