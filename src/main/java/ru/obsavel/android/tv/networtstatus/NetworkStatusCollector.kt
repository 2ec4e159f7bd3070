/*
 * Shows a connection-lost dialog when a Boolean stream reports false and dismisses it when it
 * reports true. Collection starts in the constructor on the given scope, and update swaps dialogs
 * through the alertDialog field.
 */
package ru.obsavel.android.tv.networtstatus

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.ui.dialog.DialogBuilder

class NetworkStatusCollector(
    private val context: Context,
    private val eventFlow: SharedFlow<Boolean>,
    scope: CoroutineScope
) {
    init {
        scope.launch {
            // collectLatest cancels an unfinished update when a newer value arrives.
            eventFlow.collectLatest {
                update(it)
            }
        }
    }

    private var alertDialog: AlertDialog? = null

    private fun update(connected: Boolean) {
        val currentDialog = alertDialog
        when (connected) {
            true -> {
                currentDialog?.cancel()
                alertDialog = null
            }

            false -> {
                // A repeated false replaces the open dialog instead of stacking a second one.
                currentDialog?.cancel()
                alertDialog = null
                val dialog = DialogBuilder.connectionLostDialog(context)
                alertDialog = dialog
                dialog.show()
            }
        }
    }
}
