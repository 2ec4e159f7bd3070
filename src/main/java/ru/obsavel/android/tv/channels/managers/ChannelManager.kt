/*
 * Publishes app videos to the Android TV home screen through the TV provider: one preview channel
 * per key, the programs in that channel, and the Watch Next row. createChannel must run first for
 * a key, because addChannelVideos does nothing while the stored channel id is 0. The ids returned
 * by provider inserts are saved in the private file from getPreferences. The next addChannelVideos
 * call uses them to delete the old programs before it inserts new ones. addFavVideos keeps no ids
 * and replaces the Watch Next entries wholesale.
 */
package ru.obsavel.android.tv.channels.managers

import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram

import ru.obsavel.android.tv.channels.R
import ru.obsavel.android.tv.channels.extensions.getChannelId
import ru.obsavel.android.tv.channels.extensions.getProgramIds
import ru.obsavel.android.tv.channels.extensions.putChannelId
import ru.obsavel.android.tv.channels.extensions.putProgramIds
import ru.obsavel.android.tv.channels.models.ChannelVideoModel

class ChannelManager {

    companion object {
        const val SHARED_PREFERENCES_CHANNEL = "channelSharedPreferences"
        /**
         * Used both to join and to split the stored program ids, so ids 12 and 7 are stored as
         * "12,7" and read back as [12, 7].
         */
        const val SEPARATOR = ","
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(
        context: Context,
        appLinkIntent: Intent,
        launcherActivity: String,
        displayName: String,
        key: String,
    ) {
        val sharedPreferences = getPreferences(context)
        // Only a stored id of 0, which is the preference default, starts creation, so once an id
        // is saved, later calls for the same key add no second channel.
        when (sharedPreferences.getChannelId(key)) {
            0L -> {
                try {
                    val channel = Channel.Builder()
                        .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                        .setDisplayName(displayName)
                        .setDescription(displayName)
                        .setInputId(TvContractCompat.buildInputId(ComponentName(context, launcherActivity)))
                        .setAppLinkIntent(appLinkIntent)
                        .build()

                    val channelUri = context.contentResolver.insert(
                        TvContractCompat.Channels.CONTENT_URI,
                        channel.toContentValues()
                    )
                    // A null insert result falls back to an empty Uri, which has no last path
                    // segment, so the parsed id is -1.
                    val channelId = ContentUris.parseId(channelUri ?: Uri.EMPTY)

                    TvContractCompat.requestChannelBrowsable(context, channelId)
                    ChannelLogoUtils.storeChannelLogo(
                        context, channelId,
                        BitmapFactory.decodeResource(context.resources, R.drawable.ic_default_channel)
                    )
                    // The id is saved last, so an exception in any earlier step leaves the key at
                    // 0 and a later call tries creation again.
                    sharedPreferences.putChannelId(key, channelId)
                } catch (e: Exception) {
                    Log.e(this::class.java.simpleName, e.toString())
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun addChannelVideos(
        context: Context,
        videos: List<ChannelVideoModel>,
        key: String,
        wide: Boolean,
    ) {
        val sharedPreferences = getPreferences(context)
        // A key with no created channel reads as 0 and is skipped entirely, so its stored program
        // ids are left untouched.
        sharedPreferences.getChannelId(key).let { channelId ->
            if (channelId != 0L) {
                //remove existing programs
                getProgramIds(context, key).forEach { programId ->
                    if (programId != -1L) {
                        // An id of -1 comes from an insert that returned no Uri and names no row,
                        // so it is not deleted.
                        val programUri = TvContractCompat.buildPreviewProgramUri(programId)
                        removeProgram(context, programUri)
                    }
                }

                //insert new programs
                val programIds = mutableListOf<Long>()
                videos.forEach { channelVideo ->
                    programIds.add(
                        addProgram(
                            context,
                            channelId,
                            channelVideo,
                            wide
                        )
                    )
                }
                // Overwrites the previous list: ids 5 and 9 are stored as "5,9" under "programIds"
                // + key, and an empty videos list stores an empty string.
                sharedPreferences.putProgramIds(programIds.joinToString(SEPARATOR), key)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun addFavVideos(
        context: Context,
        videos: List<ChannelVideoModel>,
    ) {
        // A delete with no selection on the Watch Next URI runs first, so the given videos replace
        // earlier entries instead of being merged with them.
        context.contentResolver.delete(TvContractCompat.WatchNextPrograms.CONTENT_URI, null, null)
        videos.forEach { addFavProgram(context, it) }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun addProgram(
        context: Context,
        channelId: Long,
        channelVideo: ChannelVideoModel,
        wideView: Boolean
    ): Long {
        // Builds a movie-type preview program attached to channelId, with the video id as content
        // id and its uri as the launch intent.
        val uri = PreviewProgram.Builder()
            .setChannelId(channelId)
            .setType(TvContractCompat.PreviewPrograms.TYPE_MOVIE)
            .setContentId(channelVideo.id)
            .setTitle(channelVideo.name)
            .setDescription(channelVideo.description)
            .setPosterArtUri(Uri.parse(channelVideo.poster ?: ""))
            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_MOVIE_POSTER)
            .setIntentUri(channelVideo.uri)
            .apply {
                // Runs after the movie-poster ratio is set, so when wideView is true this later
                // 16:9 call replaces it.
                if (wideView) {
                    setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                }
            }
        val programUri = context.contentResolver.insert(
            TvContractCompat.PreviewPrograms.CONTENT_URI,
            uri.build().toContentValues()
        )
        val programId = ContentUris.parseId(programUri ?: Uri.parse(""))
        return programId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun addFavProgram(
        context: Context,
        channelVideo: ChannelVideoModel
    ): Long {
        // Each entry is a continue-watching clip at 16:9; position and duration are narrowed with
        // toInt because these builder setters take Int milliseconds.
        val uri = WatchNextProgram.Builder()
            .setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
            .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
            .setTitle(channelVideo.name)
            .setPosterArtUri(Uri.parse(channelVideo.poster ?: ""))
            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
            .setIntentUri(channelVideo.uri)
            .setLastPlaybackPositionMillis(channelVideo.position.toInt())
            .setDurationMillis(channelVideo.duration.toInt())
            .setLastEngagementTimeUtcMillis(System.currentTimeMillis())

        // Every entry gets the current time as its last engagement time, so all videos from one
        // addFavVideos call carry nearly the same timestamp.
        val programUri = context.contentResolver.insert(
            TvContractCompat.WatchNextPrograms.CONTENT_URI,
            uri.build().toContentValues()
        )
        val programId = ContentUris.parseId(programUri ?: Uri.parse(""))
        return programId
    }

    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SHARED_PREFERENCES_CHANNEL, Context.MODE_PRIVATE)
    }

    fun removeProgram(
        context: Context,
        programUri: Uri
    ) {
        context.contentResolver.delete(programUri, null, null)
    }

    fun getProgramIds(context: Context, key: String): List<Long> {
        val sharedPreferences = getPreferences(context)
        val programIds = mutableListOf<Long>()
        sharedPreferences.getProgramIds(key)?.let { programIdsStr ->
            if (programIdsStr.isNotEmpty()) {
                // Pieces that are not valid longs are dropped, so "12,,x,7" yields [12, 7]; a
                // missing or empty string yields an empty list.
                programIdsStr.split(SEPARATOR).forEach { programIdStr ->
                    programIdStr.toLongOrNull()?.let { programId ->
                        programIds.add(programId)
                    }
                }
            }
        }
        return programIds
    }
}
