/*
 * Adapts a flow of user load statuses into an Int status flow. Each value is logged, and only a
 * Success calls the view model's loadSubs and then emits Success(1). Any other status is dropped.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Log

class SubsSuccessCollector<T>(
    private val viewModel: ProfileViewModel,
    private val downstream: FlowCollector<LoadStatus<Int>>,
) : FlowCollector<LoadStatus<User>> {
    override suspend fun emit(value: LoadStatus<User>) {
        Log.d("ProfileViewModel", "restore() emitted: $value")
        if (value is LoadStatus.Success) {
            viewModel.loadSubs()
            // This runs only after loadSubs has returned.
            downstream.emit(LoadStatus.Success(1))
        }
    }
}
