/*
 * A flow collector for LoadStatus<User> that discards every value, so collecting into it only runs
 * the upstream flow.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus

/**
 * Коллектор, который игнорирует все полученные статусы.
 */
object PaymentSuccessCollector : FlowCollector<LoadStatus<User>> {
    /**
     * The empty body returns at once, so loading, success and error statuses alike are dropped
     * without backpressure.
     */
    override suspend fun emit(value: LoadStatus<User>) {
    }
}
