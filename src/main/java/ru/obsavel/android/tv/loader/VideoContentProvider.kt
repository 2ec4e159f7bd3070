/*
 * Serves search suggestions: a query on a suggestion URI runs SearchLoader on the typed text,
 * turns each ProjectVideo, Show or Movie into a row of a MatrixCursor, and returns that cursor.
 * The matched items are also kept in row order in a companion list, so getSuggestionItem(pos) maps
 * a chosen row back to its object. Each row's intent data id ends with that same position.
 * onCreate must run before getSuggestionsCursor, because the category labels come from the
 * Resources that onCreate stores.
 */
package ru.obsavel.android.tv.loader

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.Resources
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.BaseColumns

import java.util.Objects

import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.util.Log

class VideoContentProvider : ContentProvider() {
    /**
     * Both are taken from the context in onCreate and stay null when there is no context;
     * getSuggestionsCursor dereferences resources with !!.
     */
    var mContentResolver: ContentResolver? = null
    var resources: Resources? = null

    override fun onCreate(): Boolean {
        Log.d(TAG, "onCreate")
        val context = context
        if (context != null) {
            mContentResolver = context.contentResolver
            resources = context.resources
        }

        // Returns true even when no context was available, so the provider counts as loaded either
        // way.
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        Log.d(TAG, "query! $uri")
        val match = sUriMatcher.match(uri)
        return when (match) {
            // Only suggestion URIs are answered. The search text arrives as the first selection
            // argument, and without one the loader runs with an empty string.
            SEARCH_SUGGEST -> {
                var rawQuery = ""
                if (selectionArgs != null && selectionArgs.isNotEmpty()) {
                    rawQuery = selectionArgs[0]
                    Log.d(TAG, "rawQuery $rawQuery")
                }
                val cursor = getSuggestionsCursor(rawQuery)
                cursor.setNotificationUri(mContentResolver, uri)
                cursor
            }
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
    }

    /**
     * Builds one row whose values must stay in the order of the 21 names in
     * sVideosContainingQueryColumns. At the call in getSuggestionsCursor, videoContentType
     * receives the kind string (video, project or movie), and type receives the localized
     * category, which fills the category, text 2 and studio columns. The data id is the prefix, a
     * slash and i, e.g. search_suggestions/2 for the third row.
     */
    fun addRow(matrixCursor: MatrixCursor, i: Int, id: Int, title: String?, videoContentType: String?, image: String?, type: String?) {
        val row = arrayOf<Any?>(
            id,  /* id */
            title,  /* text 1 */
            type,  /* category */
            type,  /* text 2 */
            "",  /* video URL */
            image,  /* BG image */
            type,  /* studio */
            image,  /* card image */
            videoContentType,  /* Content Type */
            null,  /* Is live */
            null,  /* Vid width */
            null,  /* Vid height */
            null,  /* Audio channel config */
            "",  /* Purchase price */
            "",  /* Rental price */
            null,  /* Rating style */
            null,  /* Rating score */
            null,  /* Production year */
            null,  /* Duration */
            null,  /* intent action */
            SEARCH_SUGGESTIONS_CONTENT + "/" + i // intent data id disambiguation
        )

        matrixCursor.addRow(row)
    }

    fun getSuggestionsCursor(rawQuery: String): Cursor {
        // loadInBackground is invoked directly and its result is iterated at once; a null result
        // makes the !! below throw.
        val videos = SearchLoader(Objects.requireNonNull(context)!!, rawQuery, false).loadInBackground()
        Log.d(TAG, "found ${videos!!.size} results")
        // Clearing first keeps the shared list equal to this cursor's rows only, so positions from
        // an older query no longer resolve.
        suggestions.clear()
        val matrixCursor = MatrixCursor(sVideosContainingQueryColumns)
        // i counts only rows actually added, so it always equals the item's index in suggestions.
        var i = 0
        videos.forEach { content ->
            var id: Int = 0
            var name: String? = null
            var image: String? = null
            var category: String? = null
            var type: String? = null
            when (content) {
                is ProjectVideo -> {
                    // ProjectVideo has no numeric id here, so the hash of its url is used; a null
                    // url gives 0 and drops the item.
                    id = content.url?.hashCode() ?: 0
                    name = content.title
                    image = content.image
                    category = resources!!.getString(R.string.browse_projects_title)
                    type = "video"
                }
                is Show -> {
                    id = content.id
                    name = content.name
                    image = content.image
                    category = resources!!.getString(R.string.menu_projects)
                    type = "project"
                }
                is Movie -> {
                    id = content.id
                    name = content.name
                    image = content.poster
                    category = resources!!.getString(R.string.menu_obsavel)
                    type = "movie"
                }
            }
            // An id of 0 means no row. Example: for results A (id 5), a ProjectVideo with a null
            // url, and C (id 7), rows 0 and 1 hold A and C, suggestions is [A, C], and C's data id
            // ends in /1.
            if (id != 0) {
                suggestions.add(content)
                addRow(matrixCursor, i, id, name, type, image, category)
                i++
            }
        }
        Log.d(TAG, "matrixCursor " + matrixCursor.count)
        return matrixCursor
    }

    override fun getType(uri: Uri): String {
        Log.d(TAG, "getType $uri")
        // A new matcher with the same mappings as sUriMatcher is built on each call; query itself
        // answers only SEARCH_SUGGEST.
        return when (buildUriMatcher().match(uri)) {
            VIDEO, VIDEO_WITH_CATEGORY ->
                // return MIME type of Video content
                "vnd.android.cursor.dir/ru.obsavel.android.video"
            SEARCH_SUGGEST -> SearchManager.SUGGEST_MIME_TYPE
            REFRESH_SHORTCUT -> SearchManager.SHORTCUT_MIME_TYPE
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
    }

    /**
     * Nothing is stored: insert returns null, and delete and update below report 0 rows affected.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Log.d(TAG, "inster")
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {

        private const val TAG = "VideoContentProvider"

        const val VIDEO = 1

        const val VIDEO_WITH_CATEGORY = 2

        const val SEARCH_SUGGEST = 3

        const val REFRESH_SHORTCUT = 4

        /**
         * Prefix of the intent data id written into each suggestion row, followed by the row
         * index.
         */
        const val SEARCH_SUGGESTIONS_CONTENT = "search_suggestions"
        
        private val sUriMatcher = buildUriMatcher()
        
        /**
         * Items behind the latest suggestion cursor, shared by all instances through the
         * companion; index n is the item of row n.
         */
        private val suggestions = ArrayList<Any>()

        private val sVideosContainingQueryBuilder = SQLiteQueryBuilder()

        private val sColumnMap = buildColumnMap()

        /**
         * Properties and init blocks run in textual order, so sColumnMap is already built when it
         * is passed here.
         */
        init {
            sVideosContainingQueryBuilder.setTables("video")
            sVideosContainingQueryBuilder.setProjectionMap(sColumnMap)
        }

        /**
         * Column names of each suggestion cursor. addRow fills values by position in this order,
         * so adding or moving a name needs the matching change there.
         */
        private val sVideosContainingQueryColumns = arrayOf(
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            "category",
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            "video_url",
            "bg_image_url",
            "studio",
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
            SearchManager.SUGGEST_COLUMN_IS_LIVE,
            SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH,
            SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT,
            SearchManager.SUGGEST_COLUMN_AUDIO_CHANNEL_CONFIG,
            SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE,
            SearchManager.SUGGEST_COLUMN_RENTAL_PRICE,
            SearchManager.SUGGEST_COLUMN_RATING_STYLE,
            SearchManager.SUGGEST_COLUMN_RATING_SCORE,
            SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
            SearchManager.SUGGEST_COLUMN_DURATION,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)

        /**
         * Maps each exposed column to itself, except the intent data id and shortcut id, which are
         * both taken from _ID through an AS alias, e.g. "_id AS " followed by the intent data id
         * column name.
         */
        private fun buildColumnMap(): HashMap<String, String> {
            val map = HashMap<String, String>()
            map[BaseColumns._ID] = BaseColumns._ID
            map[SearchManager.SUGGEST_COLUMN_TEXT_1] = SearchManager.SUGGEST_COLUMN_TEXT_1
            map[SearchManager.SUGGEST_COLUMN_TEXT_2] = SearchManager.SUGGEST_COLUMN_TEXT_2
            map["category"] = "category"
            map["video_url"] = "video_url"
            map["bg_image_url"] = "bg_image_url"
            map[SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE] =
                SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE
            map["studio"] = "studio"
            map[SearchManager.SUGGEST_COLUMN_CONTENT_TYPE] =
                SearchManager.SUGGEST_COLUMN_CONTENT_TYPE
            map[SearchManager.SUGGEST_COLUMN_IS_LIVE] = SearchManager.SUGGEST_COLUMN_IS_LIVE
            map[SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH] =
                SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH
            map[SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT] =
                SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT
            map[SearchManager.SUGGEST_COLUMN_AUDIO_CHANNEL_CONFIG] =
                SearchManager.SUGGEST_COLUMN_AUDIO_CHANNEL_CONFIG
            map[SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE] =
                SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE
            map[SearchManager.SUGGEST_COLUMN_RENTAL_PRICE] =
                SearchManager.SUGGEST_COLUMN_RENTAL_PRICE
            map[SearchManager.SUGGEST_COLUMN_RATING_STYLE] =
                SearchManager.SUGGEST_COLUMN_RATING_STYLE
            map[SearchManager.SUGGEST_COLUMN_RATING_SCORE] =
                SearchManager.SUGGEST_COLUMN_RATING_SCORE
            map[SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR] =
                SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR
            map[SearchManager.SUGGEST_COLUMN_DURATION] = SearchManager.SUGGEST_COLUMN_DURATION
            map[SearchManager.SUGGEST_COLUMN_INTENT_ACTION] =
                SearchManager.SUGGEST_COLUMN_INTENT_ACTION

            map[SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID] = BaseColumns._ID + " AS " +
                    SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID

            map[SearchManager.SUGGEST_COLUMN_SHORTCUT_ID] = BaseColumns._ID + " AS " +
                    SearchManager.SUGGEST_COLUMN_SHORTCUT_ID

            return map
        }

        /**
         * Both the bare suggestion path and that path with one more segment yield SEARCH_SUGGEST;
         * any other path or authority yields NO_MATCH.
         */
        internal fun buildUriMatcher(): UriMatcher {
            val matcher = UriMatcher(UriMatcher.NO_MATCH)
            val authority = "ru.obsavel.android"
            matcher.addURI(authority, "video", VIDEO)
            matcher.addURI(authority, "video/*", VIDEO_WITH_CATEGORY)
            matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST)
            matcher.addURI(
                authority,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                SEARCH_SUGGEST
            )
            return matcher
        }
        
        /**
         * Throws IndexOutOfBoundsException if pos is not below the size of the latest result list.
         */
        fun getSuggestionItem(pos: Int): Any {
            return suggestions[pos]
        }
    }
}
