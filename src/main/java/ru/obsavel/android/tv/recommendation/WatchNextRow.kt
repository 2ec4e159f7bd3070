/*
 * Builds the continue-watching list from two sources, each read only when its account is signed
 * in. Channel One views become 1tv item links; cinema views become obsavel item links to a movie
 * or to one series episode. All entries land in one list that is sorted by addedAt, cut and
 * reversed at the end.
 */
package ru.obsavel.android.tv.recommendation

import android.net.Uri
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.channels.models.ChannelVideoModel

/**
 * The continue-watching row: the Channel One views and the cinema views of the accounts that are
 * signed in, the PLAY_NEXT_LIMIT most recently watched, oldest of those first.
 */
suspend fun watchNextRow(
    userRepository: UserRepository,
    channelOneViews: ChannelOneViewRepository,
    kino: KinoContentRepository,
): List<ChannelVideoModel> {
    val videos = mutableListOf<ChannelVideoModel>()
    if (userRepository.isChannelOneAuthenticated()) {
        for (item in channelOneViews.channelOneViews()) {
            // Views with no attached video are skipped.
            val v = item.video ?: continue
            val uri = Uri.Builder().scheme("1tv").authority("item")
                .appendQueryParameter("screen", "item")
                .appendQueryParameter("id", v.id.toString())
                .build()
            // view_time and timestamp are passed as they are, with no unit change, unlike the
            // cinema entries below.
            videos.add(ChannelVideoModel(v.id.toString(), v.title, v.caption, v.image, uri, v.duration, item.view_time, item.timestamp))
        }
    }
    if (userRepository.isObsavelAuthenticated()) {
        for (view in kino.viewItems()) {
            // A view with a season is an episode: the link opens the series at that episode.
            val uri = Uri.Builder().scheme("obsavel").authority("item")
                .appendQueryParameter("type", if (view.season > 0) "series" else "movie")
                .appendQueryParameter("id", view.id.toString())
                .apply {
                    if (view.season > 0) {
                        appendQueryParameter("number", view.number.toString())
                        appendQueryParameter("season", view.season.toString())
                    }
                }
                .build()
            // The cinema API gives seconds; the row takes milliseconds.
            videos.add(ChannelVideoModel(view.id.toString(), view.name, null, view.image, uri, view.duration * 1000, view.view_time * 1000, view.last_time))
        }
    }
    // Example: with 25 entries the 20 newest by addedAt are kept, then reversed so the oldest of
    // them comes first; with fewer than 20, all are kept.
    return videos.sortedByDescending { it.addedAt }.take(PLAY_NEXT_LIMIT).reversed()
}

private const val PLAY_NEXT_LIMIT = 20
