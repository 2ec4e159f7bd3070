/*
 * Runs as a background job that fills the last-projects channel with clip preview programs, built
 * the same way through upsertChannel. fillLastProject asks the repository for news and last
 * projects. It puts the first news item ahead of all project items, each with a 1tv deep link.
 * Programs get no weight or aspect ratio. Any exception makes the run fail.
 */
package ru.obsavel.android.tv.recommendation

import android.content.ContentUris
import android.content.Context
import android.net.Uri

import androidx.hilt.work.HiltWorker
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.channels.models.ChannelVideoModel

@HiltWorker
class NewsContentUpdateWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted parameters: WorkerParameters,
    val repository: ChannelOneContentRepository
) : CoroutineWorker(context, parameters) {

    /**
     * Success is returned only when upsertChannel completes without throwing.
     */
    override suspend fun doWork(): Result {
        try {
            upsertChannel(
                context = context,
                channel = ChannelsList.LastProjects,
                fill = { repository.fillLastProject() },
                getPreviewProgram = { model, channelId ->
                    PreviewProgram.Builder()
                        .also { value ->
                            value.setChannelId(channelId)
                            value.setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
                            value.setTitle(model.name)
                            value.setDescription(model.description)
                            value.setIntentUri(model.uri)
                            value.setPosterArtUri(Uri.parse(model.poster))
                            value.setInternalProviderId(model.id)
                        }
                        .build()
                },
                addProgram = {
                    ContentUris.parseId(
                        context.contentResolver.insert(
                            TvContractCompat.PreviewPrograms.CONTENT_URI,
                            it.toContentValues()
                        ) ?: Uri.EMPTY
                    ).toString()
                }
            )
        } catch (exception: Exception) {
            // Return RESULT_FAILURE to cancel update.
            return Result.failure()
        }
        return Result.success()
    }
}

/**
 * Returns an empty list unless both news and last projects are non-empty. With one news item and
 * three projects it returns four models, the news item first.
 */
suspend fun ChannelOneContentRepository.fillLastProject(): List<ChannelVideoModel> {
    val news = news(emptyList())
    val lastProjects = lastProjects(emptyList())
    val result = mutableListOf<ChannelVideoModel>()
    // If either source is empty, nothing is published, even when the other source has items.
    if (news.isNotEmpty() && lastProjects.isNotEmpty()) {
        // Only the first news entry is used.
        val newsVideo = news.first()
        val uri1 = Uri.Builder().scheme("1tv").authority("item")
            .appendQueryParameter("screen", "item")
            .appendQueryParameter("id", newsVideo.id.toString())
            .build()
        // A null title, issue title or image becomes an empty string. The news description comes
        // from its issue's title.
        result.add(
            ChannelVideoModel(
                id = newsVideo.id.toString(),
                name = newsVideo.title ?: "",
                description = newsVideo.issue?.title ?: "",
                poster = newsVideo.image ?: "",
                uri = uri1
            )
        )
        // Projects keep the order the repository returned them in. Each one uses its own
        // description rather than an issue title.
        result.addAll(lastProjects.map {
            val uri2 = Uri.Builder().scheme("1tv").authority("item")
                .appendQueryParameter("screen", "item")
                .appendQueryParameter("id", it.id.toString())
                .build()
            ChannelVideoModel(
                id = it.id.toString(),
                name = it.title ?: "",
                description = it.description ?: "",
                poster = it.image ?: "",
                uri = uri2
            )
        })
    }
    return result
}
