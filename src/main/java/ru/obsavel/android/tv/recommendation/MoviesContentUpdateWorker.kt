/*
 * Runs as a background job that publishes the movies channel's preview programs to the Android TV
 * home screen. doWork asks the interactor for 15 main-collection items and maps each one to a
 * ChannelVideoModel with a deep link and a short description. It then hands three lambdas to
 * upsertChannel: one fills the models, one turns a model into a PreviewProgram, and one inserts a
 * program. The shared isCoverImage flag picks both the artwork and its aspect ratio. Any exception
 * turns the run into a failure.
 */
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

/**
 * Hilt supplies context and parameters from WorkManager through assisted injection, and injects
 * the interactor normally.
 */
@HiltWorker
class MoviesContentUpdateWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted parameters: WorkerParameters,
    val movieMainInteractor: MovieInteractor
) : CoroutineWorker(context, parameters) {

    // We set the initial weight to the max integer, then decrement the value by 1 for each program
    var i = Int.MAX_VALUE

    override suspend fun doWork(): Result {
        try {
            // True on API 29+ or on a device whose model is exactly "Chromecast". It picks the
            // cover image with the 16:9 ratio; otherwise the poster with the movie-poster ratio.
            // Both places read this one flag so they stay matched.
            val isCoverImage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.MODEL == "Chromecast"
            // addProgram returns the new row id as a string. When insert returns null, parseId of
            // Uri.EMPTY yields -1, so "-1" is returned.
            upsertChannel(
                context = context,
                channel = ChannelsList.Movies,
                fill = {
                    movieMainInteractor.getMainCollectionItems(15).map {
                        val uri = Uri.Builder().scheme("obsavel").authority("item")
                            .appendQueryParameter(
                                "type",
                                if (it.isSerial) "series" else "movie"
                            )
                            .appendQueryParameter("id", it.id.toString())
                            .build()
                        // Takes the first comma-separated country and genre. For example, minAge
                        // 16, country "USA,UK", year 2020 and genre "drama,comedy" give "16+. USA,
                        // 2020. drama". A null country or genre leaves that slot empty.
                        ChannelVideoModel(
                            it.id.toString(),
                            it.name,
                            "${it.minAge}+. ${it.country?.split(",")?.get(0) ?: ""}, ${it.year}. ${
                                it.genre?.split(
                                    ","
                                )?.get(0) ?: ""
                            }",
                            if (isCoverImage) it.cover else it.poster,
                            uri
                        )
                    }
                },
                getPreviewProgram = { model, channelId ->
                    PreviewProgram.Builder()
                        .also { value ->
                            value.setChannelId(channelId)
                            value.setType(TvContractCompat.PreviewProgramColumns.TYPE_MOVIE)
                            // The weight is post-decremented, so the first program gets
                            // Int.MAX_VALUE and the next gets MAX_VALUE - 1. The counter is a
                            // field and doWork never resets it.
                            value.setWeight(i--)
                            value.setTitle(model.name)
                            value.setDescription(model.description)
                            value.setIntentUri(model.uri)
                            value.setPosterArtUri(Uri.parse(model.poster))
                            value.setPosterArtAspectRatio(if (isCoverImage) TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9 else TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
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
