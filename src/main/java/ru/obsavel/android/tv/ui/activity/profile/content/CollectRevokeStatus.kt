/*
 * Invokes the revoke callback once and turns the statuses its flow emits into short toasts: the
 * success text on Success, the error text on Failure.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

import ru.obsavel.android.dao.util.LoadStatus

internal suspend fun collectRevokeStatus(
    onRevokePayment: () -> Flow<LoadStatus<Unit>>,
    context: Context,
    revokeSuccessMessage: String,
    revokeErrorMessage: String,
) {
    // Suspends the caller until the flow completes; statuses other than Success and Failure show
    // nothing.
    onRevokePayment().collectLatest { status ->
        when (status) {
            is LoadStatus.Success -> Toast.makeText(context, revokeSuccessMessage, Toast.LENGTH_SHORT).show()
            is LoadStatus.Failure -> Toast.makeText(context, revokeErrorMessage, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }
}
