/*
 * Checks the content provider that the system's search queries for suggestions. A query on the
 * suggestion path with "film" as the selection argument must reach the server's search, return one
 * row per film with text and content type, and keep the Movie for each row so it can be read back
 * by position.
 */
package ru.obsavel.android.tv.home

import android.app.Application
import android.app.SearchManager
import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.loader.VideoContentProvider

/** The system's search asks the app's provider for suggestions; it answers with the catalogue's films. */
@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest {
    @Test
    fun providerAnswersASuggestionQuery() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        TestServer.answer(mapOf("/kino/search" to """[{"id":7,"name":"Film A","cover":"http://localhost/a.jpg"}]"""))

        // The provider's authority with the standard suggestion path that SearchManager queries.
        val uri = Uri.parse("content://ru.obsavel.android/" + SearchManager.SUGGEST_URI_PATH_QUERY)
        // The search text travels as the first selection argument, as the system's search passes
        // it.
        val cursor = app.contentResolver.query(uri, null, null, arrayOf("film"), null)!!

        assertEquals(1, cursor.count)
        cursor.moveToFirst()
        assertEquals("Film A", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)))
        assertEquals("movie", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE)))
        // getSuggestionItem(0) gives the model behind cursor row 0; it must be the film with id 7.
        assertEquals(7, (VideoContentProvider.getSuggestionItem(0) as Movie).id)
        assertTrue(TestServer.requests.any { it.startsWith("/kino/search?") && "search=film" in it })
    }
}
