package ru.obsavel.android.tv.recommendation

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.hilt.work.HiltWorker
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ru.obsavel.android.tv.channels.models.ChannelVideoModel
import ru.obsavel.android.tv.ui.fragment.MovieInteractor

@HiltWorker
class KinoContentUpdateWorker @AssistedInject constructor(
    @param:Assisted val context: Context,
    @Assisted params: WorkerParameters,
    val movieMainInteractor: MovieInteractor
) : CoroutineWorker(context, params) {

    /**
     * Weight counter shared by every program built in this worker instance; it starts at
     * Int.MAX_VALUE and drops by one per build, so the first program gets MAX_VALUE, the second
     * MAX_VALUE - 1, giving descending weights in build order.
     */
    var i = Int.MAX_VALUE

    override suspend fun doWork(): Result {
        return try {
            // The three lambdas are passed in load, build, insert order, targeting the
            // ChannelsList.Kino channel.
            upsertChannel(
                context,
                ChannelsList.Kino,
                {
                    // Takes 15 items; a missing country or genre is left blank. Only the first
                    // comma-separated entry of each is shown.
                    movieMainInteractor.getMainCollectionItems(15)
                        .map { movie ->
                            ChannelVideoModel(
                                id = movie.id.toString(),
                                name = movie.name,
                                description = "${movie.minAge}+. ${movie.country?.split(",")?.get(0) ?: ""}, ${movie.year}. ${movie.genre?.split(",")?.get(0) ?: ""}",
                                poster = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (Build.MODEL != "Chromecast")) movie.poster else movie.cover,
                                uri = Uri.Builder()
                                    .scheme("obsavel")
                                    .authority("item")
                                    .appendQueryParameter("type", if (movie.isSerial) "series" else "movie")
                                    .appendQueryParameter("id", movie.id.toString())
                                    .build()
                            )
                        }
                },
                { video, channelId ->
                    PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_MOVIE)
                        .setWeight(i--)
                        .setTitle(video.name)
                        .setDescription(video.description)
                        .setIntentUri(video.uri)
                        .setPosterArtUri(Uri.parse(video.poster!!))
                        .setPosterArtAspectRatio(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (Build.MODEL != "Chromecast")) TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER else TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                        .setInternalProviderId(video.id)
                        .build()
                },
                { card ->
                    val uri = context.contentResolver.insert(TvContractCompat.PreviewPrograms.CONTENT_URI, card.toContentValues())
                    // A null insert result becomes Uri.EMPTY, which has no last path segment, so
                    // parseId returns -1 and "-1" is reported.
                    ContentUris.parseId(uri ?: Uri.EMPTY).toString()
                }
            )

            // Reached only if upsertChannel returns without throwing.
            Result.success()
        } catch (e: Exception) {
            // Any exception, including a null poster, fails the work without retry.
            Result.failure()
        }
    }
}
