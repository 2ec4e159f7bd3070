/*
 * Refreshes sport channel broadcasts in the background once a scheduled item begins.
 * scheduleNextWorker queues one uniquely named request timed from the item's begin time. doWork
 * loads the sport channels and retries with linear backoff while a channel has a next item but no
 * current one. It then hands the channels to the schedule interactor with scheduling enabled, and
 * does so anyway once the resource-defined attempt limit is reached.
 */
package ru.obsavel.android.tv.util

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ru.obsavel.android.dao.api.Channel
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor
import java.util.concurrent.TimeUnit

@HiltWorker
class UpdateBroadcastsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val scheduleInteractor: ScheduleInteractor
) : CoroutineWorker(context, params) {

    companion object {
        const val WORKER_NAME = "broadcast_update_work"
        const val WORKER_TAG = "broadcast_update"

        fun buildUpdateBroadcastsWorkRequest(initialDelay: Long, retryDelay: Long): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<UpdateBroadcastsWorker>()
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, retryDelay, TimeUnit.MILLISECONDS)
                    .addTag(WORKER_TAG)
                    .build()
        }

        /**
         * Schedules [UpdateBroadcastsWorker] with initial delay counted from the item's begin time plus a buffer.
         */
        fun scheduleNextWorker(context: Context, scheduleItem: ScheduleItem) {
            val retryBuffer = TimeUnit.SECONDS.toMillis(context.resources.getInteger(R.integer.update_broadcasts_schedule_buffer_seconds).toLong())
            val retryDelay = TimeUnit.SECONDS.toMillis(context.resources.getInteger(R.integer.update_broadcasts_retry_delay_seconds).toLong())
            val nowMillis = System.currentTimeMillis()
            // E.g. an item beginning 60 000 ms from now with a 5 s buffer gives 65 000 ms; an item
            // that began longer ago than the buffer gives zero or less, and nothing is queued.
            val initialDelay = scheduleItem.begin.time - nowMillis + retryBuffer
            if (initialDelay > 0) {
                val workManager = WorkManager.getInstance(context)
                val workRequest = buildUpdateBroadcastsWorkRequest(initialDelay, retryDelay)
                // KEEP leaves a pending request of the same name in place, so a later call does
                // not replace it.
                workManager.enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.KEEP, workRequest)
            }
        }
    }

    private val maxMissingScheduleItemRetryAttempts = applicationContext.resources.getInteger(R.integer.update_broadcasts_retry_max_attempts)

    override suspend fun doWork(): Result {
        val channels = scheduleInteractor.loadSportChannel()
        // runAttemptCount starts at 0, so a maximum of 3 retries on attempts 0 to 2 and proceeds
        // on the fourth run.
        if (shouldRetryMissingScheduleItem(channels) && (runAttemptCount < maxMissingScheduleItemRetryAttempts)) {
            // the backoff criteria of the request delays the retry
            return Result.retry()
        }
        scheduleInteractor.sportScheduleItems(applicationContext, channels, schedulingEnabled = true)
        return Result.success()
    }

    /**
     * True as soon as any channel lacks a current item but has a next one; an empty list gives
     * false.
     */
    fun shouldRetryMissingScheduleItem(channels: List<Channel>): Boolean {
        for (channel in channels) {
            if (channel.schedule_item == null && channel.schedule_next_item != null) return true
        }
        return false
    }
}
