/*
 * Turns a banner's event name or item id into one navigation step. When the name is empty,
 * "open_item_<id>" is used instead. The first digit run of the name gives a numeric id, and the
 * rest of the name is decoded into an event. Each event either starts an activity or player from
 * the given activity or calls one of the caller's callbacks. Unknown names run onUnknown and
 * return false, and known events return true after their action.
 */
package ru.obsavel.android.tv.util

import android.app.Activity
import android.content.Intent
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.activity.KinoActivity
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.activity.profile.ProfileActivity
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsPlain
import ru.obsavel.android.tv.ui.fragment.MainScreens

object BannerActionHandler {
    /**
     * Executes banner action. May start Intents.
     * @return true if action is known, false otherwise
     */
    fun execute(
        activity: Activity,
        eventName: String,
        itemId: Int,
        openScreen: (MainScreens) -> Unit = {},
        openSubscribeDialog: (Config.BannersItem.Event) -> Unit = {},
        onUnknown: () -> Unit = {}
    ): Boolean {
        // With neither a name nor an id there is nothing to decode, so no callback runs and false
        // is returned.
        if (eventName.isEmpty() && itemId == 0) return false
        // An empty name falls back to a name built from the id, e.g. itemId 42 gives
        // "open_item_42", which yields id 42 and decodes the remaining "open_item_".
        val bannerName = eventName.takeIf { it.isNotEmpty() } ?: "open_item_$itemId"
        val digitPattern = Regex("%?(\\d+)(?![\\dA-Za-z])%?")
        // Only the first digit run that no letter follows is taken as the id (not the "1" of
        // "1tv"), with optional percent signs around it, e.g. "open_item_%42%" gives 42; with no
        // digits it becomes 0.
        val id = digitPattern.find(bannerName)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        val event = try {
            // Every such digit run and its percent signs are removed before decoding, so
            // "open_item_%42%" is decoded as "open_item_".
            Config.BannersItem.Event.decodeEvent(digitPattern.replace(bannerName, ""))
        } catch (e: IllegalArgumentException) {
            // Only an IllegalArgumentException from decoding counts as an unknown event; any other
            // exception propagates.
            onUnknown()
            return false
        }
        // Screens inside the main host are reached through the openScreen callback, while
        // standalone screens are started directly from the given activity.
        when (event) {
            Config.BannersItem.Event.open_screen_kino -> {
                activity.startActivity(Intent(activity, KinoActivity::class.java))
            }
            Config.BannersItem.Event.open_screen_amediateka -> {
                // Both intents start as one stack, so the list screen opens on top of the Kino
                // screen.
                activity.startActivities(arrayOf(
                        Intent(activity, KinoActivity::class.java),
                        MoviesListActivity.startIntent(activity, "Амедиатека")
                ))
            }
            Config.BannersItem.Event.open_screen_subs -> {
                activity.startActivity(Intent(activity, ProfileActivity::class.java))
            }
            Config.BannersItem.Event.open_dialog_subs_pkvs_trial,
            Config.BannersItem.Event.open_dialog_subs_trial,
            Config.BannersItem.Event.open_dialog_subs_channelone -> {
                // All three subscription events go to the same callback, which receives the event
                // so it can tell them apart.
                openSubscribeDialog(event)
            }
            Config.BannersItem.Event.open_screen_air -> {
                PlayerActivity.play(ChannelOneStreamProvider(), activity)
            }
            // The Sport screen is requested first, then the player starts with the stream chosen
            // by the parsed id, whereas open_screen_air starts the stream provider without an id.
            Config.BannersItem.Event.open_screen_sport_live -> {
                openScreen(MainScreens.Sport)
                PlayerActivity.play(ChannelOneStreamProvider(id), activity)
            }
            Config.BannersItem.Event.play_1tv_video -> {
                PlayerActivity.play(ChannelOneVideoProvider(id = id), activity)
            }
            Config.BannersItem.Event.open_screen_channels -> {
                openScreen(MainScreens.Channels)
            }
            Config.BannersItem.Event.open_screen_sport -> {
                openScreen(MainScreens.Sport)
            }
            Config.BannersItem.Event.open_item -> {
                MovieDetailsActivity.start(activity, id)
            }
            Config.BannersItem.Event.open_collection -> {
                MoviesListActivity.start(context = activity, id = id)
            }
            Config.BannersItem.Event.open_screen_project -> {
                val intent = Intent(activity, ProjectDetailsActivity::class.java)
                // The parsed id travels as the "id" extra; a name without digits sends 0.
                intent.putExtra("id", id)
                launchProjectDetailsPlain(activity, intent)
            }
        }
        return true
    }
}
