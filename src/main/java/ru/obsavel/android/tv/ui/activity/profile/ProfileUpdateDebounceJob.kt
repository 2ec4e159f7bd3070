/*
 * Debounced profile update: waits, sends the request, refreshes the screen state if it failed,
 * then frees the pending slot for its key.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class ProfileUpdateDebounceJob(
    private val request: suspend () -> Result<Map<String, String>>,
    private val viewModel: ProfileViewModel,
    private val key: ProfileUpdateKey,
    private val job: Ref.ObjectRef<Job>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If the job is cancelled during this 400 ms wait, the request is never sent, but the
            // finally block still runs.
            delay(400)
            val err = request().exceptionOrNull()
            // Only a failed request refreshes the screen state; a successful one leaves it
            // unchanged.
            if (err != null) {
                viewModel.refreshScreenState()
            }
        } finally {
            // Clear the pending slot only if it still holds this job
            if (viewModel.pendingProfileUpdateJob(key) === job.element) {
                viewModel.setPendingProfileUpdateJob(key, null)
            }
        }
    }
}
