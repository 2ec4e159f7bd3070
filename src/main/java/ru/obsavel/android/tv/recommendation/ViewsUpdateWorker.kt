/*
 * Refreshes the home-screen Watch Next row. doWork hands upsertChannel three callbacks. The first
 * fetches the models through watchNextRow, the second turns each into a continue-watching
 * WatchNextProgram, and the third inserts it into the Watch Next table and returns the row id as
 * text. Any exception ends the run as a failure.
 */
package ru.obsavel.android.tv.recommendation

import android.content.ContentUris
import android.content.Context
import android.net.Uri

import androidx.hilt.work.HiltWorker
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.KinoContentRepository

/**
 * Hilt builds this worker: WorkManager supplies the context and parameters, injection supplies the
 * three repositories, and all three repositories go to watchNextRow.
 */
@HiltWorker
class ViewsUpdateWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted workerParams: WorkerParameters,
    val userRepository: UserRepository,
    val repositoryOneViewRepository: ChannelOneViewRepository,
    val repositoryKino: KinoContentRepository
): CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        try{
            upsertChannel(
                context,
                ChannelsList.WatchNext,
                {
                    // The builder below gives every program the current time as its last
                    // engagement, turns a null poster into an empty Uri and ignores its id
                    // argument.
                    watchNextRow(userRepository, repositoryOneViewRepository, repositoryKino)
                },
                { v, id ->
                    WatchNextProgram.Builder()
                            .setType(TvContractCompat.PreviewPrograms.TYPE_CLIP)
                            .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                            .setTitle(v.name)
                            .setPosterArtUri(Uri.parse(v.poster ?: ""))
                            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                            .setIntentUri(v.uri)
                            .setLastPlaybackPositionMillis(v.position.toInt())
                            .setDurationMillis(v.duration.toInt())
                            .setLastEngagementTimeUtcMillis(System.currentTimeMillis())
                            .build()
                 },
                {x ->
                    val uri = context.contentResolver.insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, x.toContentValues())
                    // A null insert result is parsed from Uri.EMPTY; upsertChannel ignores the
                    // returned string.
                    ContentUris.parseId(uri ?: Uri.EMPTY).toString()
                }
            )

            return Result.success()
        }catch (e: Exception){
            // Returns failure rather than retry, so no backoff rerun is scheduled for this run.
            return Result.failure()
        }
    }

}
