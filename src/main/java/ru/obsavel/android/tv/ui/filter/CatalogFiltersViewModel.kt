/*
 * Holds the catalog filter screen's choices (genre, year, type filter and sort) together with the
 * genre list, the sign-in flag and the content group, all exposed as read-only state flows. The
 * initialize method records the content group and can stage a genre id before the genre list
 * arrives. Only the first call starts loading genres. When the list arrives, the staged id becomes
 * a full genre, or only its staged name is kept. Sign-in changes and content group changes clear
 * type filters that are no longer allowed, and toggleFilter refuses those filters up front.
 */
package ru.obsavel.android.tv.ui.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.storage.KinoContentRepository

@HiltViewModel
class CatalogFiltersViewModel @Inject constructor(
    private val repository: KinoContentRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Ensures that only the first initialize call loads genres, while later calls still update the
     * content group and genre.
     */
    private val isInitialized = AtomicBoolean(false)
    private val _state = MutableStateFlow(CatalogFilterState())
    val state: StateFlow<CatalogFilterState> = _state.asStateFlow()
    private val _genres = MutableStateFlow<List<Genre>>(emptyList())
    val genres: StateFlow<List<Genre>> = _genres.asStateFlow()
    private val _isAuthenticated = MutableStateFlow(userRepository.isObsavelAuthenticated())
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()
    private val _contentGroup = MutableStateFlow<String?>(null)
    val contentGroup: StateFlow<String?> = _contentGroup.asStateFlow()

    /**
     * These are set by initialize or selectGenreById and resolved, then cleared, by loadGenres.
     */
    private var pendingGenreId: Int? = null
    private var pendingGenreName: String? = null

    val yearOptions: List<CatalogYearOption> = buildCatalogYearOptions()

    init {
        observeAuthenticationState()
    }

    fun initialize(
        contentGroup: String?,
        catalogGenreId: Int? = null,
        catalogGenreName: String? = null,
    ) {
        resolveContentGroup(contentGroup)
        if (catalogGenreId != null) {
            pendingGenreId = catalogGenreId
            pendingGenreName = catalogGenreName
            // Shows the requested genre at once, before the list loads. A blank or null name keeps
            // the current genreName, and the icon is cleared until the genre is resolved.
            _state.update {
                it.copy(
                    genreId = catalogGenreId,
                    genreName = catalogGenreName.orEmpty().ifBlank { it.genreName },
                    genreIconUrl = null,
                )
            }
        }

        // This check runs after the genre staging, so repeated calls still apply a new genre.
        if (!isInitialized.compareAndSet(false, true)) return
        loadGenres()
    }

    fun isSubsFilterAvailable(contentGroup: String?): Boolean {
        // For example, " Subs " becomes "subs" and returns false, while null becomes empty and
        // returns true.
        val group = contentGroup.orEmpty().lowercase().trim()
        return group != "amediateka" && group != "subs"
    }

    fun observeAuthenticationState() {
        viewModelScope.launch {
            userRepository.authenticationState.collect {
                // Reads the flag again from the repository instead of using the emitted value.
                _isAuthenticated.value = userRepository.isObsavelAuthenticated()
                // NOT_WATCHED needs sign-in, so it is dropped on sign-out.
                if (!_isAuthenticated.value && _state.value.typeFilter == CatalogTypeFilter.NOT_WATCHED) {
                    _state.update { it.copy(typeFilter = null) }
                }
            }
        }
    }

    fun resolveContentGroup(contentGroup: String?) {
        _contentGroup.value = contentGroup
        if (!isSubsFilterAvailable(contentGroup) && _state.value.typeFilter == CatalogTypeFilter.SUBS) {
            _state.update { it.copy(typeFilter = null) }
        }
    }

    private fun loadGenres() {
        viewModelScope.launch {
            val loadedGenres = repository.genres()
            _genres.value = loadedGenres
            // A matching loaded genre is selected with its icon. Otherwise the staged id stays in
            // state and only a non-blank staged name replaces genreName.
            pendingGenreId?.let { id ->
                loadedGenres.firstOrNull { it.id == id }?.let { selectGenre(it) }
                    ?: _state.update {
                        it.copy(genreName = pendingGenreName?.takeIf { name -> name.isNotBlank() } ?: it.genreName)
                    }
                pendingGenreId = null
                pendingGenreName = null
            }
        }
    }

    fun selectGenre(genre: Genre?) {
        _state.update {
            // Null resets the label to its placeholder and clears the id and icon.
            if (genre == null) it.copy(genreId = null, genreName = "Жанр", genreIconUrl = null)
            else it.copy(
                genreId = genre.id,
                genreName = genre.name,
                genreIconUrl = genre.image?.takeIf { value -> value.isNotBlank() },
            )
        }
    }

    fun selectGenreById(genreId: Int) {
        val genre = _genres.value.firstOrNull { it.id == genreId }
        if (genre != null) {
            selectGenre(genre)
        } else {
            // The state is left unchanged here, and only loadGenres reads this staged id.
            pendingGenreId = genreId
        }
    }

    fun selectYear(option: CatalogYearOption) {
        // A null range means any year, so the label goes back to its placeholder.
        _state.update { it.copy(yearRange = option.range, yearLabel = if (option.range == null) "Год" else option.label) }
    }

    fun toggleFilter(filter: CatalogTypeFilter) {
        // Filters that are unavailable are ignored silently.
        if (filter == CatalogTypeFilter.NOT_WATCHED && !_isAuthenticated.value) return
        if (filter == CatalogTypeFilter.SUBS && !isSubsFilterAvailable(_contentGroup.value)) return
        _state.update {
            // Toggling the active filter clears it, and any other filter replaces it, so at most
            // one type filter is active.
            if (it.typeFilter == filter) it.copy(typeFilter = null) else it.copy(typeFilter = filter)
        }
    }

    fun selectSort(option: CatalogSortOption) {
        _state.update { it.copy(sort = option) }
    }
}
