/*
 * Fronts the KinoTvApi client so that callers get a value back and never a failed Result. Each
 * public suspend method wraps one API call in either cashed, which keeps successes in
 * RamDataCacheImpl under a key built from the arguments, or notCashed, which calls the API every
 * time. Failures return the caller's fallback and are emitted on errorLoadChannel, except that
 * notCashed stays silent for ApiException.WRONG_PARAMS. viewKey is the cache key for the watched
 * list. updateViewItem and deleteViewItem replace it, so the next viewItems call fetches fresh
 * data and publishes it to viewItemsFlow.
 */
package ru.obsavel.android.dao.storage

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.obsavel.android.common.R
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.ChipCategory
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.MovieView

@Singleton
class KinoContentRepository @Inject constructor(
    private val ktorKinoTvClient: KinoTvApi,
    private val dataCache: RamDataCacheImpl,
    repository: SettingsRepository,
) {
    /**
     * Only viewItems writes this flow, and it starts empty.
     */
    private val _viewItemsFlow = MutableStateFlow<List<MovieView>>(emptyList())
    val viewItemsFlow: StateFlow<List<MovieView>> = _viewItemsFlow.asStateFlow()
    /**
     * Uses the default MutableSharedFlow with no replay and no buffer. An error emitted while
     * nobody collects is lost, and with collectors present, emit suspends the repository call
     * until each collector has taken it.
     */
    private val _errorLoadChannel = MutableSharedFlow<Throwable>()
    val errorLoadChannel: MutableSharedFlow<Throwable> = _errorLoadChannel

    /**
     * Computed once at construction from the settings config, and nothing in this class reassigns
     * it later.
     */
    private val _movieChips =
        MutableStateFlow<List<ChipCategory>>(loadMovieChips(repository.config.isCountryAllowed))
    val movieChips: StateFlow<List<ChipCategory>> = _movieChips.asStateFlow()

    /**
     * A random key per instance, so the watched list stays cached until one of the view-item
     * mutators replaces this key.
     */
    private var viewKey = UUID.randomUUID().toString()

    /** Успешный результат кладётся в RAM-кэш по ключу; ошибки уходят в errorLoadChannel. */
    private suspend fun <T> cashed(
        key: String,
        fallback: T,
        getter: suspend (String) -> Result<T>,
    ): T {
        // A cache hit returns without calling getter. Because T is erased, the cast does not check
        // the stored type; it only turns a null entry into the fallback.
        if (dataCache.contains(key)) {
            @Suppress("UNCHECKED_CAST")
            val cached = dataCache.ramHashMap[key] as? T
            return cached ?: fallback
        }
        // A failed fetch stores nothing, so the next call with the same key tries the API again.
        val fetch = getter(key)
        fetch.onSuccess {
            dataCache.cache(key, it)
        }
        fetch.exceptionOrNull()?.let {
            _errorLoadChannel.emit(it)
        }
        // Returns whatever the cache now holds for the key, and the fallback when that is null.
        return dataCache.get(key) as? T ?: fallback
    }

    /** Без кэша. Ошибки, кроме ApiException с кодом 1, отправляются в errorLoadChannel. */
    private suspend fun <T> notCashed(
        fallback: T,
        getter: suspend () -> Result<T>,
    ): T {
        val fetch = getter()
        // getOrElse is inline, so the return inside the lambda leaves notCashed directly and the
        // let below only runs on success.
        fetch.getOrElse { throwable ->
            if (throwable !is ApiException || throwable.code != ApiException.WRONG_PARAMS) {
                _errorLoadChannel.emit(throwable)
            }
            return fallback
        }.let {
            return it
        }
    }

    suspend fun setLike(movieId: Int): Map<String, String> {
        return notCashed(emptyMap()) {
            ktorKinoTvClient.setLike(movieId)
        }
    }

    suspend fun setDislike(movieId: Int): Map<String, String> {
        return notCashed(emptyMap()) {
            ktorKinoTvClient.setDislike(movieId)
        }
    }

    suspend fun config(): Config? {
        // The key is fixed, so the config is fetched at most once while the cache holds it, and
        // null means it is not available.
        return cashed("config", null) {
            ktorKinoTvClient.getConfig()
        }
    }

    suspend fun viewItems(): List<MovieView> {
        // The result goes into viewItemsFlow even when it is a cache hit or the empty fallback
        // after a failure.
        return cashed(viewKey, emptyList()) {
            ktorKinoTvClient.loadViewItems()
        }.also {
            _viewItemsFlow.value = it
        }
    }

    suspend fun channels(
        beginAtIso: String,
        endAtIso: String,
        channels: Array<ChannelType>,
        fallback: List<Channel>,
    ): List<Channel> {
        // Parts are joined without separators, and the channel types are joined with ", ". A begin
        // of "ab" with an end of "c" therefore shares a key with a begin of "a" and an end of
        // "bc".
        return cashed("channels$beginAtIso$endAtIso${channels.joinToString()}", fallback) {
            ktorKinoTvClient.loadChannels(beginAtIso, endAtIso, *channels)
        }
    }

    suspend fun channel(id: String, beginAtIso: String? = null, endAtIso: String? = null): Channel? {
        return notCashed(null) {
            // Only the first channel of the response is kept, and an empty list gives null.
            ktorKinoTvClient.loadChannel(id, beginAtIso, endAtIso).map { it.firstOrNull() }
        }
    }

    suspend fun genres(): List<Genre> {
        return cashed("genres", emptyList()) {
            ktorKinoTvClient.loadGenres()
        }
    }

    /** Фильмы по жанру, без кэша. */
    suspend fun moviesByGenre(
        genreId: Int,
        offset: Int = 0,
        limit: Int = 20,
    ): List<Movie> {
        return notCashed(emptyList()) {
            ktorKinoTvClient.loadItemsByGenre(genreId, offset, limit)
        }
    }

    suspend fun items(
        order: Movie.Order,
        offset: Int? = null,
        limit: Int? = null,
        fallback: List<Movie> = emptyList(),
        contentGroup: String? = null,
        ids: List<Int>? = null,
    ): List<Movie> {
        // The ids list enters the key only as its hash. Null gives 0 and listOf(1, 2) gives 994,
        // so different lists with equal hashes share a cache entry. For example, a null group and
        // offset, popular order, limit 20 and null ids make the key "nullnullpopularitems200".
        val hash = ids?.hashCode() ?: 0
        return cashed(
            "$contentGroup$offset${order.name}items$limit$hash",
            fallback,
        ) {
            ktorKinoTvClient.loadItems(order, offset, limit, ids, contentGroup)
        }
    }

    suspend fun itemsFiltered(
        sort: String = "popular",
        offset: Int? = null,
        limit: Int? = null,
        ids: List<Int>? = null,
        contentGroup: String? = null,
        genreId: Int? = null,
        yearRange: String? = null,
        filterType: String? = null,
        subtitles: Boolean? = null,
        fallback: List<Movie> = emptyList(),
    ): List<Movie> {
        val hash = ids?.hashCode() ?: 0
        val key = "itemsFiltered$sort$offset$limit$hash$contentGroup$genreId$yearRange$filterType$subtitles"
        return cashed(key, fallback) {
            // The order is always popular here, and the actual ordering is carried by sort. The
            // key prefix keeps these results apart from those of items.
            ktorKinoTvClient.loadItems(
                Movie.Order.popular,
                offset,
                limit,
                ids,
                contentGroup,
                sort = sort,
                genreId = genreId,
                yearRange = yearRange,
                filterType = filterType,
                subtitles = subtitles,
            )
        }
    }

    suspend fun collections(
        page: CollectionPage?,
        id: String?,
        contentGroup: String? = null,
        fallback: List<Collection>,
        offset: Int = 0,
        limit: Int = 20,
        sort: String? = null,
    ): List<Collection> {
        // Uses the same API call as collectionsFiltered, but the two prefixes keep their cache
        // entries separate.
        return cashed(
            "collections$id$page$contentGroup$offset$limit$sort",
            fallback,
        ) {
            ktorKinoTvClient.loadCollections(page, id, contentGroup, offset, limit, sort)
        }
    }

    suspend fun collectionsFiltered(
        page: CollectionPage?,
        id: String?,
        contentGroup: String? = null,
        fallback: List<Collection> = emptyList(),
        offset: Int = 0,
        limit: Int = 20,
        sort: String? = null,
    ): List<Collection> {
        return cashed(
            "collectionsFiltered$id$page$contentGroup$offset$limit$sort",
            fallback,
        ) {
            ktorKinoTvClient.loadCollections(page, id, contentGroup, offset, limit, sort)
        }
    }

    suspend fun searchKino(
        search: String,
        voice: Boolean,
        searchType: String,
        limit: Int,
        offset: Int = 0,
    ): List<Movie> {
        // Search results are never cached, so repeating a query calls the API again.
        return notCashed(emptyList()) {
            ktorKinoTvClient.searchMovieItems(search, voice, searchType, limit, offset)
        }
    }

    suspend fun setFavorite(movieId: Int, favorite: Boolean): Map<String, String> {
        return notCashed(emptyMap()) {
            ktorKinoTvClient.setFavorite(movieId, favorite)
        }
    }

    companion object {
        val CHIP_ICON_SERIES = R.drawable.ic_cat_series
        val CHIP_ICON_MOVIES = R.drawable.ic_cat_movies
        val CHIP_ICON_KIDS = R.drawable.ic_cat_kids
        val CHIP_ICON_DOCUMENTARY = R.drawable.ic_cat_documentary
        val CHIP_ICON_SUBS = R.drawable.ic_cat_subs
        val CHIP_ICON_COLLECTIONS = R.drawable.ic_cat_collections
        val CHIP_ICON_AMEDIATEKA = R.drawable.ic_cat_amediateka
    }

    /** Амедиатека ставится третьей, если доступна. */
    fun loadMovieChips(withAmediateka: Boolean = true) = buildList {
        add(ChipCategory("Сериалы", "series", CHIP_ICON_SERIES))
        add(ChipCategory("Фильмы", "movies", CHIP_ICON_MOVIES))
        if (withAmediateka) {
            add(2, ChipCategory("Амедиатека", "amediateka", CHIP_ICON_AMEDIATEKA))
        }
        add(ChipCategory("Детям", "kids", CHIP_ICON_KIDS))
        add(ChipCategory("Доккино", "documentary", CHIP_ICON_DOCUMENTARY))
        add(ChipCategory("По подписке", "subs", CHIP_ICON_SUBS, needPromoCarousel = false))
        add(ChipCategory("Подборки", "collections", CHIP_ICON_COLLECTIONS))
    }

    suspend fun updateViewItem(
        episode: Episode,
        timePosition: Long,
    ): Map<String, String> {
        return notCashed(emptyMap()) {
            // The key is replaced inside the getter, before the request, so the old cached list is
            // dropped even if saving fails. This method does not refresh viewItemsFlow itself.
            viewKey = UUID.randomUUID().toString()
            ktorKinoTvClient.savePosition(episode, timePosition)
        }
    }

    suspend fun deleteViewItem(viewId: String, itemId: Int): Map<String, String> {
        return notCashed(emptyMap()) {
            viewKey = UUID.randomUUID().toString()
            ktorKinoTvClient.unsetViewItem(viewId, itemId)
        }.also {
            // Reloads with the new key, so viewItemsFlow reflects the deletion; this happens even
            // when the delete failed.
            viewItems()
        }
    }
}
