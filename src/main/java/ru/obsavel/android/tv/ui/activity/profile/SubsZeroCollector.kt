/*
 * Works like SubsSuccessCollector: each user status is logged, and only a Success triggers
 * loadSubs and then a downstream Success. Any other status is dropped.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Log

class SubsZeroCollector<T>(
    private val viewModel: ProfileViewModel,
    private val downstream: FlowCollector<LoadStatus<Int>>,
) : FlowCollector<LoadStatus<User>> {
    override suspend fun emit(value: LoadStatus<User>) {
        Log.d("ProfileViewModel", "restore() emitted: $value")
        if (value is LoadStatus.Success) {
            viewModel.loadSubs()
            // The only difference from SubsSuccessCollector is the value, 0 here instead of 1.
            downstream.emit(LoadStatus.Success(0))
        }
    }
}
