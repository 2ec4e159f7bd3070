/*
 * Checks that the app publishes its movie channel and programs to the TV home screen, using a fake
 * TV content provider. TvProvider records each inserted channel and program and each deleted URI
 * in lists guarded by its own lock. The tests read those lists under the same lock, because the
 * channel work writes from other threads. The first test registers HTTP answers with TestServer,
 * fires the receiver and then pumps the main looper until two programs arrive. The second calls
 * upsertChannel directly with a failing fetch and checks that nothing was deleted.
 */
package ru.obsavel.android.tv.home

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.media.tv.TvContract
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.recommendation.ChannelsList
import ru.obsavel.android.tv.recommendation.TvChannelReceiver
import ru.obsavel.android.tv.recommendation.upsertChannel

/** The launcher's INITIALIZE_PROGRAMS: TvChannelReceiver enqueues the channel workers, which fill the movie channel. */
@RunWith(RobolectricTestRunner::class)
class HomeChannelsTest {
    /** The system's TV provider: keeps the channels and programs the app inserts. */
    class TvProvider : ContentProvider() {
        /**
         * Rows are kept in insertion order, and a row's ID is its 1-based position, so the first
         * channel inserted gets ID 1.
         */
        val channels = mutableListOf<ContentValues>()
        val programs = mutableListOf<ContentValues>()
        val deleted = mutableListOf<Uri>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        /**
         * The URI is recorded and zero rows are reported, so a test can see any delete attempt
         * even though nothing is removed.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = synchronized(this) { deleted += uri; 0 }
        override fun insert(uri: Uri, values: ContentValues?): Uri = synchronized(this) {
            // The first path segment picks the list: "channel" goes to channels, and any other
            // segment goes to programs.
            val rows = if (uri.pathSegments[0] == "channel") channels else programs
            rows += values!!
            // The returned URI ends in the list's new size, so the third program inserted comes
            // back as .../3, the same numbering that query hands out.
            ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            synchronized(this) {
                // Projection, selection and arguments are ignored, and every channel is listed
                // with its display name and 1-based ID, so a lookup by name can find a channel
                // inserted earlier.
                MatrixCursor(arrayOf(TvContract.Channels.COLUMN_DISPLAY_NAME, TvContract.Channels._ID)).apply {
                    channels.forEachIndexed { i, c -> addRow(arrayOf(c.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME), i + 1L)) }
                }
            }
    }

    @Test
    fun initializeProgramsPublishesTheMovieChannel() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Registered under TvContract.AUTHORITY, so the app's resolver calls on TV URIs reach this
        // instance.
        val tv = Robolectric.setupContentProvider(TvProvider::class.java, TvContract.AUTHORITY)
        // Collection 1 is the main one and lists items 7 and 8, which the items answer then
        // describes.
        TestServer.answer(mapOf(
            "/kino/getCollections" to """[{"id":1,"name":"Main","main":true,"items":[7,8]}]""",
            "/kino/getItems" to """[
                {"id":7,"name":"Film A","cover":"http://localhost/a.jpg","genre":"drama,comedy","country":"RU,US","year":2020,"min_age":16},
                {"id":8,"name":"Serial B","cover":"http://localhost/b.jpg","genre":"comedy","country":"RU","year":2021,"min_age":12,"count_series":8}]""",
        ))

        TvChannelReceiver().onReceive(app, Intent(TvContract.ACTION_INITIALIZE_PROGRAMS))
        // Up to 250 rounds with a 20 ms sleep each, about 5 s of real time; once two programs
        // exist, the remaining rounds do nothing.
        repeat(250) {
            if (synchronized(tv) { tv.programs.size } < 2) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        // Only programs that carry a title count as films here.
        val movies = synchronized(tv) { tv.programs.filter { it.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE) != null } }
        assertEquals(listOf("Film A", "Serial B"), movies.map { it.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE) })
        // Traced from item 7: min_age 16 gives "16+.", the first country RU, the year 2020 and the
        // first genre, drama.
        assertEquals("16+. RU, 2020. drama", movies[0].getAsString(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION))
        // Item 8, the only one with count_series, is expected to link as a series.
        assertEquals("obsavel://item?type=series&id=8", movies[1].getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI))
        val channel = synchronized(tv) { tv.channels }.indexOfFirst { it.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME) == app.getString(ru.obsavel.android.tv.R.string.channels_category_movies) }
        assertTrue(channel >= 0)
        // The film's channel ID must equal the channel's list index plus one, which is the ID the
        // provider's query reports.
        assertEquals(channel + 1L, movies[0].getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID))
    }

    @Test
    fun aFailedFetchKeepsTheChannelsPrograms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tv = Robolectric.setupContentProvider(TvProvider::class.java, TvContract.AUTHORITY)

        val update = runCatching {
            // The fetch throws IOException, the program builder fails if it is ever called, and
            // the last lambda returns an empty string.
            runBlocking { upsertChannel(app, ChannelsList.Movies, { throw IOException("offline") }, { _, _ -> error("no programs") }, { "" }) }
        }

        assertTrue(update.isFailure)
        // An empty delete list shows that the failure stopped the update before any old programs
        // were removed.
        assertEquals(emptyList<Uri>(), synchronized(tv) { tv.deleted })
    }
}
