/*
 * Keeps the app's home-screen channels in the TV provider up to date. The receiver schedules three
 * periodic workers. Each worker calls upsertChannel, which finds its channel by display name
 * through getAllChannels and creates it with createChannel when missing. It then deletes the
 * channel's old programs and inserts new ones built by the worker's callbacks.
 */
package ru.obsavel.android.tv.recommendation

import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.tvprovider.media.tv.BasePreviewProgram
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.TvContractCompat

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.channels.models.ChannelVideoModel
import ru.obsavel.android.tv.ui.activity.MainActivity

/**
 * The launcher asks a newly installed app for its home-screen channels
 * (android.media.tv.action.INITIALIZE_PROGRAMS); the movie and news channels and the Watch Next row
 * are then filled twice a day by their workers.
 */
class TvChannelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val workManager = WorkManager.getInstance(context)
        // Each worker is unique under its class name, and KEEP leaves an already scheduled one
        // untouched, so repeated broadcasts neither reset the period nor add duplicates.
        listOf(MoviesContentUpdateWorker::class.java, NewsContentUpdateWorker::class.java, ViewsUpdateWorker::class.java).forEach { worker ->
            workManager.enqueueUniquePeriodicWork(
                worker.name,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(worker, UPDATE_INTERVAL_HOURS, TimeUnit.HOURS).build()
            )
        }
    }

    companion object {
        const val UPDATE_INTERVAL_HOURS = 12L
    }
}

/**
 * Inserts a channel of the list's preview type and input id, titled with the localized list.title,
 * whose link opens MainActivity, and returns the new provider row id.
 */
fun createChannel(context: Context, list:ChannelsList):Long{
    val intent = Intent(context, MainActivity::class.java)

    val builder = Channel.Builder()
    builder.setType(
        list.typePreview)
        .setDisplayName(context.getString(list.title))
        .setAppLinkIntent(intent)
        .setInputId(list.inputId)
    val uri: Uri? = context.contentResolver.insert(
        TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues(false)
    )
    // If the insert returns no Uri, the id is parsed from Uri.EMPTY rather than failing on null.
    val channelId = ContentUris.parseId(uri ?: Uri.EMPTY)

    ChannelLogoUtils.storeChannelLogo(
        context,
        channelId,
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_default_channel)
    )
    // Asks the system to show the new channel on the home screen; the logo and this request both
    // need the row id, hence the order.
    TvContractCompat.requestChannelBrowsable(context, channelId)
    return channelId
}

/**
 * Maps display name to row id for every channel the query returns; of two channels with the same
 * name the later row wins, an empty table gives an empty map, and a null cursor throws.
 */
fun getAllChannels(context:Context):Map<String, Long>{
    val projection = arrayOf(
        TvContractCompat.Channels.COLUMN_DISPLAY_NAME,
        TvContractCompat.Channels._ID
    )

// Use the ContentResolver to query the channels table.
    val cursor = context.contentResolver.query(
        TvContractCompat.Channels.CONTENT_URI,
        projection,
        /* selection= */ null,
        /* selectionArgs= */ null,
        /* sortOrder= */ null
    )!!

    val map = mutableMapOf<String, Long>()

    if (cursor.moveToFirst()) { do {
            // Get the channel display name.
            val displayNameIndex = Math.max(
                cursor.getColumnIndex(TvContractCompat.Channels.COLUMN_DISPLAY_NAME),
                /* defaultValue= */ 0
            )
            // Math.max clamps a missing column (index -1) to column 0.
            val display_name = cursor.getString(displayNameIndex)

            // Get the Channels Id.
            val idIndex = Math.max(
                cursor.getColumnIndex(TvContractCompat.Channels._ID),
                /* defaultValue= */ 0
            )
            val id = cursor.getLong(idIndex)
            map[display_name] = id

       } while (cursor.moveToNext()) }

    cursor.close()
    return map
}

suspend fun upsertChannel(context:Context,
                          channel: ChannelsList,
                          fill:suspend ()-> List<ChannelVideoModel>,
                          getPreviewProgram: (x: ChannelVideoModel, id:Long)->BasePreviewProgram,
                          addProgram:(x:BasePreviewProgram)-> String){

    // Lookup is by localized title, so a changed string or locale leads to a second channel being
    // created.
    val chs = getAllChannels(context)
    var chId = chs[context.getString(channel.title)]


    // Watch Next is a system row, not a channel, so no channel is created and chId stays null for
    // it.
    if (channel != ChannelsList.WatchNext &&  chId == null) chId = createChannel(context, channel)

    // fill runs before anything is deleted, so if it throws, the old programs stay in place.
    val mov = fill()

    // Clear the old programs before inserting the fresh ones.
    if (channel==ChannelsList.WatchNext){
        val uri = TvContractCompat.WatchNextPrograms.CONTENT_URI
        context.contentResolver.delete(uri, null, null)
    } else {
        val programsUri = TvContractCompat.buildPreviewProgramsUriForChannel(chId!!)
        context.contentResolver.delete(programsUri, null, null)
    }

    // Every program is built, with a 5 ms pause each, before any is inserted; Watch Next programs
    // get channel id 0.
    val temp = mov.map { x->
        delay(5)
        getPreviewProgram(x, chId ?: 0)
    }

    temp.forEach { x ->
        addProgram(x)
    }
}
