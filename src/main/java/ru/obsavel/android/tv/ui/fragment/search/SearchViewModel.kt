/*
 * Holds the search screen's state: genre chips, recommended rows and the results of the latest
 * query. Each call to search writes a new QueryRequest into _query, and two pipelines read it.
 * searchStateFlow shares raw results through stateIn. search wraps each request in Start, Loading
 * and Result or Error states. The load methods fill the Result flows and the plain list flows at
 * the same time. Genre selection and analytics throttling are changed as side effects of search.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.ui.fragment.MovieInteractor
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val kinoRepository: KinoContentRepository,
    private val channelOneRepository: ChannelOneContentRepository,
    private val movieInteractor: MovieInteractor,
) : ViewModel() {

    /**
     * Limits analytics for typed searches to one event per delayMillis window. It is set to false
     * when an event is sent, and the TimerTask in startTimer sets it back to true.
     */
    private var canSendData = true

    private val _genresState: MutableStateFlow<List<Genre>> = MutableStateFlow(emptyList())
    val genresState = _genresState.asStateFlow()

    private val _query = MutableStateFlow(QueryRequest())
    /**
     * The StateFlow shows SEARCH_NOT_STARTED until the first result arrives. Because it starts
     * Lazily, the upstream query collection only begins when this flow gets its first subscriber,
     * and it then stays active for the lifetime of viewModelScope.
     */
    val searchStateFlow: StateFlow<SearchStatus> = _query.searchFlow(kinoRepository, channelOneRepository)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = SearchStatus.SEARCH_NOT_STARTED
        )

    private val _recommendationKinoState: MutableStateFlow<List<Any>> =
        MutableStateFlow(emptyList())

    private val _recommendationChannelOneState: MutableStateFlow<List<ProjectVideo>> =
        MutableStateFlow(emptyList())
    val recommendationState = _recommendationKinoState.asStateFlow()
    val recommendationChannelOneState = _recommendationChannelOneState.asStateFlow()


    private val _genres = MutableStateFlow<Result<List<Genre>>?>(null)
    val genres = _genres.asStateFlow()
    private val _recommend = MutableStateFlow<Result<List<Movie?>>?>(null)
    val recommend = _recommend.asStateFlow()
    private val _channelOne = MutableStateFlow<Result<List<ProjectVideo?>>?>(null)
    val channelOne = _channelOne.asStateFlow()

    /**
     * Every query change restarts the search and drops the older one. A text shorter than 3
     * characters (with no genre) ends in NoSearchTerm, so the screen shows its default rows.
     */
    val search: Flow<SearchState<SearchEntity>> = _query.transformLatest { request ->
        emit(Start)
        // A genre search skips the length check. For example, "ab" with no genre stops here and
        // never reaches the repositories.
        if (request.genreId == null && request.query.length < 3) {
            emit(Error(NoSearchTerm()))
            return@transformLatest
        }
        emit(Loading)
        try {
            // flowOf wraps the request in a one-element flow, so the collector runs once per
            // request. When a newer query arrives, transformLatest cancels this collect while it
            // is running.
            flowOf(request).searchFlow(kinoRepository, channelOneRepository).collect { result ->
                emit(
                    Result.Success(
                        SearchEntity(
                            query = result.query,
                            shows = result.data.filterIsInstance<ProjectVideo>(),
                            movies = result.data.filterIsInstance<Movie>(),
                        )
                    )
                )
            }
        } catch (e: CancellationException) {
            // Rethrowing lets transformLatest cancel the older block. Without it, the generic
            // catch below would emit an Error for a search that a newer query replaced.
            throw e
        } catch (e: Exception) {
            emit(Error(e))
        }
    }

    fun loadGenres() {
        viewModelScope.launch {
            _genres.value = try {
                // The same list is also copied into _genresState, because updateSelectedGenre
                // marks the selected genre on that list.
                Result.Success(kinoRepository.genres().also { _genresState.value = it })
            } catch (e: Exception) {
                Error(e)
            }
        }
    }

    fun loadRecommended(maxElements: Int) {
        // The two launches run independently, so a failure in one stores an Error only in its own
        // flow and leaves the other row untouched.
        viewModelScope.launch {
            _recommend.value = try {
                Result.Success(movieInteractor.getRecommendedCollectionItems(maxElements)
                    .also { _recommendationKinoState.value = it })
            } catch (e: Exception) {
                Error(e)
            }
        }
        viewModelScope.launch {
            _channelOne.value = try {
                // When videos is null, orEmpty turns it into an empty list, so the row gets a
                // Success with no items.
                Result.Success(channelOneRepository.collectionVideos(575, 1, 15).videos.orEmpty()
                    .also { _recommendationChannelOneState.value = it })
            } catch (e: Exception) {
                Error(e)
            }
        }
    }

    fun search(query: String, voice: Boolean, isFromItemClick: Boolean = false, searchType: String = TYPE_NAME, genreId: Int? = null, genreName: String? = null) {
        // The branches are checked in order: an item click wins over voice, and voice wins over
        // typing. Only typed searches are throttled by canSendData. The genre selection is updated
        // before the query changes.
        if (isFromItemClick) {
            Analytics.sendEvent(AnalyticsState.SearchItem(value = query))
        } else if (voice) {
            Analytics.sendEvent(AnalyticsState.Search.ClickOnVoice)
        } else if (canSendData) {
            canSendData = false
            startTimer()
            Analytics.sendEvent(AnalyticsState.SearchItem(query))
        }
        updateSelectedGenre(genreId)
        _query.value = QueryRequest(query, voice, searchType, genreId, genreName)
    }

    fun searchByGenre(genre: Genre) {
        // Passes isFromItemClick as true, so every genre search sends a SearchItem event with the
        // genre name and is never throttled. The genre name is also used as the query text.
        search(genre.name, false, true, TYPE_NAME,  genre.id, genre.name)
    }

    fun startTimer() {
        // Each call creates a new Timer with its own background thread. The one-shot task sets the
        // flag back to true after delayMillis.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                canSendData = true
            }
        }, delayMillis)
    }

    fun updateSelectedGenre(genreId: Int?) {
        _genresState.update {
            // An empty list is returned unchanged. Otherwise only the genre whose id matches is
            // selected, and a null id clears every genre. For example, with ids 1, 2 and 3 and
            // genreId 2, only genre 2 has isSelected set to true.
            if (it.isEmpty()) it else it.map { genre ->
                genre.copy(isSelected = genreId != null && genre.id == genreId)
            }
        }
    }

    /** A search's result: the Channel One videos and the films that the query found. */
    data class SearchEntity(val query: String, val shows: List<ProjectVideo>, val movies: List<Movie>)

    /** The query is too short to search. */
    class NoSearchTerm : Exception()

    /** A search that a newer query replaced. */
    class SearchStateCanceled : Exception()

    companion object {
        /**
         * 60 000 ms is one minute between throttled analytics events.
         */
        const val delayMillis = 60000L
        /**
         * Passed as the limit to every repository search call.
         */
        const val SEARCH_LIMIT = 20
        const val TYPE_NAME = "name"
    }
}
