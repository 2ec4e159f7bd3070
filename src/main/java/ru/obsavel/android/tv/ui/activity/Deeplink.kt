/*
 * Turns incoming deep link URIs into Intents that open a screen of the TV app, or null when the
 * link is not recognised. Links of the kino kind choose their screen by the "type" query
 * parameter, and channel-one links choose theirs by the "screen" parameter. Both functions copy
 * query values into Intent extras. The channel-one branch can also consult the schedule interactor
 * and the user repository: the sport branch waits for schedule data, and the profile and
 * subscription branches depend on the user's login and subscription state.
 */
package ru.obsavel.android.tv.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.activity.profile.ProfileActivity
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor

object Deeplink {
    const val KINO_SCHEMA = "obsavel"
    const val TV1_SCHEMA = "1tv"
    /**
     * Name of the query parameter whose value selects the branch in tv1UriToIntent.
     */
    const val TV1_SCREEN = "screen"
    const val ITEM_AUTHORITY = "item"

    /**
     * Movie and series links both open MovieDetailsActivity, and any other or absent type returns
     * null.
     */
    fun kinoUriToIntent(uri: Uri, context: Context): Intent? {
        when (uri.getQueryParameter("type")) {
            "movie" -> {
                return Intent(
                    context,
                    MovieDetailsActivity::class.java
                ).apply {
                    // Query values are passed on as raw strings without parsing, so an absent
                    // parameter becomes a null String extra.
                    putExtra("id", uri.getQueryParameter("id"))
                    putExtra(
                        "play_instant",
                        uri.getQueryParameter("play_instant")
                    )
                }
            }

            "series" -> {
                return Intent(
                    context,
                    MovieDetailsActivity::class.java
                ).apply {
                    putExtra("id", uri.getQueryParameter("id"))
                    // Series links also carry the episode number and season, still as unparsed
                    // strings.
                    putExtra("number", uri.getQueryParameter("number"))
                    putExtra("season", uri.getQueryParameter("season"))
                    putExtra(
                        "play_instant",
                        uri.getQueryParameter("play_instant")
                    )
                }
            }

            else -> return null
        }
    }

    /**
     * Any screen value without a branch below, including an absent one, yields null.
     */
    fun tv1UriToIntent(
        uri: Uri,
        context: Context,
        interactor: ScheduleInteractor,
        repository: UserRepository
    ): Intent? = when (uri.getQueryParameter(TV1_SCREEN)) {
        "live" -> {
            PlayerActivity.intentToPlay(ChannelOneStreamProvider(), context)
        }

        "live_sport" -> {
            // Blocks the calling thread until the sport channel and its schedule are loaded. The
            // result is null when there is no sport channel, no schedule or no matching broadcast.
            runBlocking {
                val now = Date()
                // First sport broadcast that ends within the coming week
                interactor.loadSportChannel().firstOrNull()?.id?.let { id ->
                    interactor.sportSchedule(id)
                        ?.filter {
                            // Both bounds are strict. Example: a broadcast ending three days from
                            // now matches, while one that has already ended or ends eight days out
                            // does not.
                            now < it.end &&
                                it.end < Date(now.time + 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds)
                        }
                        ?.firstOrNull()
                }?.let { item ->
                    PlayerActivity.intentToPlay(
                        ChannelOneStreamProvider(item.id),
                        context
                    )
                }
            }
        }

        "item" -> {
            // A missing id falls back to 0, and a non-numeric id yields null so the link is
            // ignored.
            val idParam = uri.getQueryParameter("id")
            val itemId = if (idParam == null) 0 else idParam.toIntOrNull()
            itemId?.let {
                PlayerActivity.intentToPlay(
                    ChannelOneVideoProvider(id = it),
                    context
                )
            }
        }

        "project" -> {
            Intent(context, ProjectDetailsActivity::class.java)
                .apply {
                    putExtra("id", uri.getQueryParameter("id"))
                }
        }

        "profile" -> {
            // Authenticated users go straight to their profile, and everyone else is sent to sign
            // in first.
            if (repository.isAnyAuthenticated()) {
                Intent(context, ProfileActivity::class.java)
            } else {
                Intent(context, SignInChannelOneActivity::class.java)
            }
        }

        "subs" -> {
            val typeString = uri.getQueryParameter("type") ?: "NO_TYPE"
            // A user who already holds an active subscription whose name matches the type goes to
            // the profile instead of the purchase flow.
            if (repository.userDataStorage.user?.allSubs
                    ?.find { it.name == typeString }
                    ?.isActive == true
            ) {
                Intent(context, ProfileActivity::class.java)
            } else {
                // Any name outside PaymentTransaction.Type yields null so the link is ignored; the
                // "NO_TYPE" fallback used when the parameter is absent is one of its names.
                val type = PaymentTransaction.Type.values().firstOrNull { it.name == typeString }
                val args = bundleOf(
                    "background" to "https://static.media-app.example/images/tv_android_bg_default.png",
                    "channel" to "deeplink"
                )
                // The enum travels as a Serializable extra, and the background and channel entries
                // are merged in as ordinary extras.
                if (type == null) null else Intent(context, SubscribeStepsActivity::class.java).apply {
                    putExtra("PAYMENT_TYPE", type)
                    putExtras(args)
                }
            }
        }

        else -> null
    }
}
