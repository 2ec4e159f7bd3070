/*
 * Drives the TV profile screen. This Hilt view model loads and holds separate StateFlows for the
 * profile summary, subscription cards, view history, favorites, purchases, interactive game stats
 * and devices. The init block starts every load except view history and wires repository flows
 * into those states, so later repository emissions update the lists without explicit reloads. Most
 * loaders skip re-entry through hasLoaded or isLoading flags and a stored Job, and reset() cancels
 * those jobs and restores the defaults. Subscription clicks become autobill API calls or a
 * one-shot StartSubscribe effect, and profile edits are debounced per field before being sent.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.kino.PayType
import ru.obsavel.android.dao.model.kino.PaymentUser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneAuthApi
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.event.Event
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.Subs
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.dao.storage.ChannelOneFavoriteRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.ChannelOneViewsType
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService

private fun toEpochMillis(time: Long): Long {
    // Zero and negative values pass through unchanged, so callers can still treat them as "no
    // time".
    if (time <= 0L) return time
    // Heuristics: if timestamp is too small to be epoch-millis, treat it as epoch-seconds.
    // Example: 1_768_672_284 (seconds) -> 1_768_672_284_000L (millis)
    return if (time < 10_000_000_000L) {
        time * 1000L
    } else {
        time
    }
}

/**
 * Maps a payment record to a display status by comparing its end time, normalized to millis, with
 * nowMillis. For subs, a zero end time counts as expired. For pay, a non-positive rentEndTime
 * means NONE. Example: pay with rentEndTime 1_768_672_284 becomes 1_768_672_284_000 ms, and if now
 * is earlier the result is RENT_ACTIVE_UNTIL. Certificates map to NONE.
 */
fun toPurchaseStatusType(user: PaymentUser, nowMillis: Long = System.currentTimeMillis()): PurchaseStatusType {
    val endMillis = toEpochMillis(user.rentEndTime)
    return when (user.payType) {
        PayType.subs -> if (endMillis > nowMillis) PurchaseStatusType.SUBS_ACTIVE_UNTIL else PurchaseStatusType.SUBS_EXPIRED
        PayType.pay -> {
            if (user.rentEndTime <= 0L) PurchaseStatusType.NONE
            else if (endMillis > nowMillis) PurchaseStatusType.RENT_ACTIVE_UNTIL else PurchaseStatusType.RENT_EXPIRED
        }
        PayType.cert -> PurchaseStatusType.NONE
    }
}

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val kinoTvApi: KinoTvApi,
    private val channel: ChannelOneAuthApi,
    private val kinoContentRepository: KinoContentRepository,
    private val channelOneViewRepository: ChannelOneViewRepository,
    private val channelOneFavoriteRepository: ChannelOneFavoriteRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

	/**
	 * This field is injected after construction rather than through the constructor; the init
	 * block never reads it.
	 */
	@Inject
	lateinit var appMetricaRevenueService: AppMetricaRevenueService

    /**
     * One-shot navigation requests that the screen collects from navigationEffects: logging out,
     * or opening a purchase flow for a transaction type.
     */
    sealed interface NavigationEffect {
        data object NavigateToLogout : NavigationEffect
        data class StartSubscribe(val type: PaymentTransaction.Type) : NavigationEffect
    }

    companion object {
        const val TAG = "ProfileViewModel"

        /**
         * Window size for movie id paging, used for favorites as well as view history.
         */
        const val VIEW_HISTORY_PAGE_SIZE = 20
        /**
         * How close to the end of the loaded movie list the focus must be before the next page is
         * requested.
         */
        const val MOVIE_LOAD_MORE_THRESHOLD = 8
        /**
         * Delay before a profile edit is sent; a newer edit of the same field within it replaces
         * the older one.
         */
        const val PROFILE_SAVE_DEBOUNCE_MS = 400L

        /**
         * DATE_FORMAT follows the device's default locale, while PURCHASE_DATE_FORMAT is fixed to
         * the "ru" language tag.
         */
        val DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val PURCHASE_DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.forLanguageTag("ru"))

        /**
         * Card ids. subsActionId maps server subscription names to them, and onSubsClicked maps
         * them to PaymentTransaction types.
         */
        const val SUBS_CHANNELONE_ACTION = 1L
        const val SUBS_OBSAVEL_ACTION = 2L
        const val SUBS_AMEDIATEKA_ACTION = 3L
        const val SUBS_AMEDIATEKA_BUNDLE_ACTION = 4L
        const val SUBS_PKVS_ACTION = 5L

        /**
         * Values of onSubsClicked's actionId that select turning autobill off or on. Any other
         * value opens the subscribe flow instead.
         */
        const val Deactivated = 0
        const val Activated = 1
        const val USE_MOCK_INTERACTIVE = false
    }

	private val _selectedTab = MutableStateFlow(ProfileTab.PROFILE)
	val selectedTab: StateFlow<ProfileTab> = _selectedTab

    /**
     * A buffer of one with DROP_OLDEST keeps emit from suspending. If two effects arrive before
     * the collector takes one, only the newer is kept, and with no subscriber an effect is not
     * delivered at all.
     */
    private val _navigationEffects = MutableSharedFlow<NavigationEffect>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEffects: SharedFlow<NavigationEffect> = _navigationEffects

    /**
     * Public and mutable, so other classes can emit restriction messages into it. It has the same
     * one-slot, drop-oldest buffering as navigationEffects.
     */
    val cancelSubscribeRestrict: MutableSharedFlow<Event> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

	/**
	 * Internal rather than private, so other classes in the module can read and update the
	 * summary.
	 */
	internal val _screenState = MutableStateFlow(ProfileScreenState())
	val screenState: StateFlow<ProfileScreenState> = _screenState

	private val _subscriptionsState = MutableStateFlow(SubscriptionsUiState())
	val subscriptionsState: StateFlow<SubscriptionsUiState> = _subscriptionsState

    private val _viewHistoryState = MutableStateFlow(ViewHistoryUiState())
	val viewHistoryState: StateFlow<ViewHistoryUiState> = _viewHistoryState

	private val _favoritesState = MutableStateFlow(FavoritesUiState())
	val favoritesState: StateFlow<FavoritesUiState> = _favoritesState

	private val _purchasesState = MutableStateFlow(PurchasesUiState())
	val purchasesState: StateFlow<PurchasesUiState> = _purchasesState

	private val _interactiveState = MutableStateFlow(InteractiveUiState())
	val interactiveState: StateFlow<InteractiveUiState> = _interactiveState

	private val _devicesState = MutableStateFlow(DevicesUiState())
	val devicesState: StateFlow<DevicesUiState> = _devicesState

	/**
	 * A compact id, state and title view of the current cards, searched by id when a card is
	 * clicked.
	 */
	private val _subsActions = MutableStateFlow<List<SubsAction>>(emptyList())
    /**
     * Holds the latest pending debounced save job per field. A newer request for the same field
     * cancels and replaces the entry.
     */
    private val pendingUpdateJobs = mutableMapOf<ProfileUpdateKey, Job>()

    /**
     * Paging cursors. Each list holds every de-duplicated movie id from the user record, and each
     * offset marks the first id not yet requested.
     */
    private var viewHistoryMovieIds: List<Int> = emptyList()
    private var nextViewHistoryMovieOffset = 0
    private var favoriteMovieIds: List<Int> = emptyList()
    private var nextFavoriteMovieOffset = 0
	/**
	 * Stored jobs let each loader skip a call while its previous run is active, and let reset()
	 * cancel them.
	 */
	private var loadViewsJob: Job? = null
    private var loadFavoritesJob: Job? = null
    private var loadMoreViewHistoryMoviesJob: Job? = null
    private var loadMoreFavoriteMoviesJob: Job? = null
    private var loadInteractiveJob: Job? = null

	init {
		// The summary is filled from the stored user before any network call returns. View history
		// is not loaded here; it waits for loadSelectedTabData or loadViews.
		refreshScreenState()
		loadSubs()
		viewModelScope.launch { _subscriptionsState.collect(ProfileSubscriptionCountCollector(this@ProfileViewModel)) }
		loadInteractiveStats()
		loadFavorites()
        loadDevices()
        loadPurchases()

        viewModelScope.launch {
            // collectLatest would drop an unfinished update when a newer list arrives.
            // updateWatchStats does not suspend, so each list is applied in full.
            kinoContentRepository.viewItemsFlow.collectLatest { viewItems ->
                updateWatchStats(viewItems)
            }
        }

        viewModelScope.launch {
            channelOneViewRepository.viewItemsChannel.collect {
                // Each repository snapshot replaces projectItems, and
                // withViewHistoryProjectsSnapshot decides whether the project spinner can stop.
                _viewHistoryState.update { state -> state.withViewHistoryProjectsSnapshot(it) }
            }
        }

        viewModelScope.launch {
            channelOneFavoriteRepository.favoriteItemsChannel.collect {
                // Every favorites emission ends the project spinner, even when the list is empty.
                _favoritesState.update { state ->
                    state.copy(
                        projectItems = it,
                        isProjectsLoading = false,
                    )
                }
            }
        }

        viewModelScope.launch {
            // Rebuilds _subsActions whenever the card list changes, including when reset() empties
            // it.
            _subscriptionsState.collect { state ->
                _subsActions.value = state.cards.map { item ->
                    SubsAction(item.id, item.subsState, item.titleRes)
                }
            }
        }

        viewModelScope.launch {
            // After a purchase event, the cards are rebuilt from the stored user and purchases are
            // refetched without a spinner. collectLatest abandons an unfinished refetch when
            // another purchase event arrives.
            settingsRepository.buyEvent.collectLatest {
                loadSubs()
                refreshPurchasesState(showLoading = false)
            }
        }

    }

    fun selectTab(tab: ProfileTab) {
        // LOGOUT is never stored as the selected tab. It only emits NavigateToLogout, so the
        // previous tab stays selected.
        if (tab == ProfileTab.LOGOUT) {
            viewModelScope.launch { _navigationEffects.emit(NavigationEffect.NavigateToLogout) }
            return
        }
        if (_selectedTab.value == tab) return

        _selectedTab.value = tab
    }

	fun selectViewSubTab(tab: ContentSubTab) {
		_viewHistoryState.update { it.copy(selectedSubTab = tab) }
	}

	fun selectFavoriteSubTab(tab: ContentSubTab) {
		_favoritesState.update { it.copy(selectedSubTab = tab) }
	}

	/**
	 * Cheap to call on every tab change, because each loader returns early once its data is
	 * loaded. Views, favorites, devices and interactive stats retry after a failed attempt.
	 * Purchases marks even a failed fetch as loaded. Other tabs load nothing here.
	 */
	fun loadSelectedTabData(tab: ProfileTab) {
		when (tab) {
			ProfileTab.VIEWS -> loadViews()
			ProfileTab.FAVORITES -> loadFavorites()
			ProfileTab.PURCHASES -> loadPurchases()
			ProfileTab.INTERACTIVE -> loadInteractiveStats()
			ProfileTab.DEVICES -> loadDevices()
			else -> Unit
		}
	}

	fun loadDevices(force: Boolean = false) {
		val current = _devicesState.value
		// force skips this check; unbindDevice uses it to reload after a device is removed. The
		// loading flag is set before the launch, so a second call right after this one sees
		// isLoading and returns.
		if (!force && (current.isLoading || (current.hasLoaded && !current.isError))) return

		_devicesState.update { it.copy(isLoading = true, isError = false) }
		viewModelScope.launch {
			// On success the whole devices state is replaced and the summary is recomputed.
			// refreshScreenState counts the stored user's devices when a user is stored, not this
			// fresh list.
			kinoTvApi.user().fold(
				onSuccess = { user ->
                    val devices = user.devices.map { it.toDeviceUi() }
                    _devicesState.update {
                        DevicesUiState(
                            devices = devices,
                            isLoading = false,
                            hasLoaded = true,
                            isError = false,
                        )
                    }
                    refreshScreenState()
				},
				onFailure = {
					_devicesState.update { state -> state.copy(isLoading = false, hasLoaded = false, isError = true) }
                    refreshScreenState()
				},
			)
		}
	}

    /**
     * Loads movie history and, when signed in to channel one, project history in two parallel
     * child coroutines. hasLoaded is set only if both succeed, so after a partial failure the next
     * call tries again. The early returns keep at most one load running.
     */
    fun loadViews() {
        if (_viewHistoryState.value.hasLoaded) return

        val existingJob = loadViewsJob
        if (existingJob?.isActive == true) return

        loadViewsJob = viewModelScope.launch {
            _viewHistoryState.update {
                it.copy(
                    isProjectsLoading = it.projectItems.isEmpty() && userRepository.isChannelOneAuthenticated(),
                    isMoviesLoading = true,
                )
            }

            var moviesLoaded = false
            // Without a channel one session, projects count as loaded, so the movie load alone
            // decides hasLoaded.
            var projectsLoaded = !userRepository.isChannelOneAuthenticated()
            val moviesLoad = launch {
                runCatching { loadInitialMovieHistoryItems() }
                    .onSuccess { moviesLoaded = true }
                    .onFailure {
                        _viewHistoryState.update {
                            it.copy(
                                movieItems = emptyList(),
                                isMoviesLoading = false,
                                isMoviesPageLoading = false,
                                hasMoreMovies = false,
                            )
                        }
                    }
            }
            val projectsLoad = if (userRepository.isChannelOneAuthenticated()) {
                launch {
                    runCatching { channelOneViewRepository.updateViewItemsChannel() }
                        .onSuccess { projectsLoaded = true }
                        .onFailure { _viewHistoryState.update { it.copy(projectItems = emptyList()) } }
                }
            } else {
                _viewHistoryState.update { it.copy(projectItems = emptyList(), isProjectsLoading = false) }
                null
            }

            // Both children are joined first, so the two flags are final when they are checked.
            moviesLoad.join()
            projectsLoad?.join()
            if (moviesLoaded && projectsLoaded) {
                _viewHistoryState.update { it.copy(hasLoaded = true) }
            }
        }
    }

    /**
     * Follows the same two-part loading as loadViews, for favorites. The project spinner starts
     * whenever the project list is empty, whatever the sign-in state. Success also refreshes the
     * summary, because favoritesCount stays null until hasLoaded is true.
     */
    fun loadFavorites() {
        if (_favoritesState.value.hasLoaded) return

        val existingJob = loadFavoritesJob
        if (existingJob?.isActive == true) return

        loadFavoritesJob = viewModelScope.launch {
            _favoritesState.update {
                it.copy(
                    isProjectsLoading = it.projectItems.isEmpty(),
                    isMoviesLoading = true,
                )
            }

            var moviesLoaded = false
            var projectsLoaded = !userRepository.isChannelOneAuthenticated()
            val moviesLoad = launch {
                runCatching { loadInitialFavoriteMovies() }
                    .onSuccess { moviesLoaded = true }
                    .onFailure {
                        _favoritesState.update {
                            it.copy(
                                movieItems = emptyList(),
                                isMoviesLoading = false,
                                isMoviesPageLoading = false,
                                hasMoreMovies = false,
                            )
                        }
                    }
            }
            val projectsLoad = if (userRepository.isChannelOneAuthenticated()) {
                launch {
                    runCatching { channelOneFavoriteRepository.updateFavoriteItems() }
                        .onSuccess { projectsLoaded = true }
                        .onFailure { _favoritesState.update { it.copy(projectItems = emptyList()) } }
                }
            } else {
                _favoritesState.update { it.copy(projectItems = emptyList(), isProjectsLoading = false) }
                null
            }

            moviesLoad.join()
            projectsLoad?.join()
            if (moviesLoaded && projectsLoaded) {
                _favoritesState.update { it.copy(hasLoaded = true) }
                // favoritesCount can only be shown now that hasLoaded is true.
                refreshScreenState()
            }
        }
    }

	/**
	 * Example: with 20 movies, lastIndex is 19, so focusing index 11 (19 − 8) or later asks for
	 * the next page. loadMoreViewHistoryMovies ignores the call when nothing more remains or a
	 * load is running.
	 */
	fun onViewHistoryMovieFocused(index: Int) {
		val state = _viewHistoryState.value
		if (state.selectedSubTab != ContentSubTab.MOVIES) return
		if (index < state.movieItems.lastIndex - MOVIE_LOAD_MORE_THRESHOLD) return
		loadMoreViewHistoryMovies()
	}

	/**
	 * Applies the same threshold rule to the favorites movie list, only while the MOVIES sub tab
	 * is selected.
	 */
	fun onFavoriteMovieFocused(index: Int) {
		val state = _favoritesState.value
		if (state.selectedSubTab != ContentSubTab.MOVIES) return
		if (index < state.movieItems.lastIndex - MOVIE_LOAD_MORE_THRESHOLD) return
		loadMoreFavoriteMovies()
	}

    /**
     * Takes the viewed movie ids from a fresh user record, de-duplicates them keeping each first
     * occurrence, resets the cursor and loads the first non-empty page. A failed user request
     * gives an empty id list rather than an exception, so the caller still counts the movie part
     * as loaded.
     */
    private suspend fun loadInitialMovieHistoryItems() {
        val ids = kinoTvApi.user().getOrNull()?.viewIds?.distinct().orEmpty()
        viewHistoryMovieIds = ids
        nextViewHistoryMovieOffset = 0
        if (ids.isEmpty()) {
            _viewHistoryState.update {
                it.copy(
                    movieItems = emptyList(),
                    isMoviesLoading = false,
                    isMoviesPageLoading = false,
                    hasMoreMovies = false,
                )
            }
            return
        }

        val firstPage = loadMoviePageByIds(
            ids = ids,
            offset = nextViewHistoryMovieOffset,
        )
        // Example: 45 ids, all found. The first page covers indices 0 to 19, the offset becomes
        // 20, and 20 < 45 leaves more to load.
        nextViewHistoryMovieOffset = firstPage.nextOffset
        _viewHistoryState.update {
            it.copy(
                movieItems = firstPage.movies,
                isMoviesLoading = false,
                isMoviesPageLoading = false,
                hasMoreMovies = nextViewHistoryMovieOffset < ids.size,
            )
        }
    }

    /**
     * Appends the page at the current offset. It does nothing while the initial load or another
     * page is running, or once the cursor has reached the end. On failure only the page flag is
     * cleared and the offset stays, so the next focus retries the same window.
     */
    private fun loadMoreViewHistoryMovies() {
        val state = _viewHistoryState.value
        if (!state.hasMoreMovies || state.isMoviesLoading || state.isMoviesPageLoading) return

        val currentJob = loadMoreViewHistoryMoviesJob
        if (currentJob?.isActive == true) return

        loadMoreViewHistoryMoviesJob = viewModelScope.launch {
            _viewHistoryState.update { it.copy(isMoviesPageLoading = true) }
            kotlin.runCatching {
                val nextPage = loadMoviePageByIds(
                    ids = viewHistoryMovieIds,
                    offset = nextViewHistoryMovieOffset,
                )
                nextViewHistoryMovieOffset = nextPage.nextOffset
                _viewHistoryState.update {
                    it.copy(
                        movieItems = it.movieItems + nextPage.movies,
                        isMoviesPageLoading = false,
                        hasMoreMovies = nextViewHistoryMovieOffset < viewHistoryMovieIds.size,
                    )
                }
            }.onFailure {
                _viewHistoryState.update {
                    it.copy(isMoviesPageLoading = false)
                }
            }
        }
    }

    /**
     * Does for favoriteMovieIds what the history loader does for viewed ids. Both exits refresh
     * the summary so the favorites count follows the list once favorites have loaded.
     */
    private suspend fun loadInitialFavoriteMovies() {
        val ids = kinoTvApi.user().getOrNull()?.favoriteMovieIds?.distinct().orEmpty()
        favoriteMovieIds = ids
        nextFavoriteMovieOffset = 0
        if (ids.isEmpty()) {
            _favoritesState.update {
                it.copy(
                    movieItems = emptyList(),
                    isMoviesLoading = false,
                    isMoviesPageLoading = false,
                    hasMoreMovies = false,
                )
            }
            refreshScreenState()
            return
        }

        val firstPage = loadMoviePageByIds(
            ids = ids,
            offset = nextFavoriteMovieOffset,
        )
        nextFavoriteMovieOffset = firstPage.nextOffset
        _favoritesState.update {
            it.copy(
                movieItems = firstPage.movies,
                isMoviesLoading = false,
                isMoviesPageLoading = false,
                hasMoreMovies = nextFavoriteMovieOffset < ids.size,
            )
        }
        refreshScreenState()
    }

    private fun loadMoreFavoriteMovies() {
        val state = _favoritesState.value
        if (!state.hasMoreMovies || state.isMoviesLoading || state.isMoviesPageLoading) return

        val currentJob = loadMoreFavoriteMoviesJob
        if (currentJob?.isActive == true) return

        loadMoreFavoriteMoviesJob = viewModelScope.launch {
            _favoritesState.update { it.copy(isMoviesPageLoading = true) }
            kotlin.runCatching {
                val nextPage = loadMoviePageByIds(
                    ids = favoriteMovieIds,
                    offset = nextFavoriteMovieOffset,
                )
                nextFavoriteMovieOffset = nextPage.nextOffset
                _favoritesState.update {
                    it.copy(
                        movieItems = it.movieItems + nextPage.movies,
                        isMoviesPageLoading = false,
                        hasMoreMovies = nextFavoriteMovieOffset < favoriteMovieIds.size,
                    )
                }
                refreshScreenState()
            }.onFailure {
                _favoritesState.update {
                    it.copy(isMoviesPageLoading = false)
                }
            }
        }
    }

    /**
     * Walks the ids in windows of VIEW_HISTORY_PAGE_SIZE starting at offset and asks the
     * repository for each window. A window that yields no known movie is skipped, so one call can
     * consume several windows. Example: 50 ids from offset 0, where the first window returns
     * nothing and the second returns 3 movies, gives 3 movies and nextOffset 40.
     */
    private suspend fun loadMoviePageByIds(
        ids: List<Int>,
        offset: Int,
    ): MoviePage {
        // An offset past the end, for example after favorite ids shrank, is clamped so the loop
        // ends at once with an empty page.
        var nextOffset = offset.coerceIn(0, ids.size)
        val items = mutableListOf<Movie>()

        // Keeps requesting pages until one of them yields at least one known movie.
        while (nextOffset < ids.size && items.isEmpty()) {
            val pageIds = ids.drop(nextOffset).take(VIEW_HISTORY_PAGE_SIZE)
            nextOffset += pageIds.size
            if (pageIds.isEmpty()) break

            kinoContentRepository.items(
                order = Movie.Order.items_id,
                ids = pageIds,
                limit = pageIds.size,
            ).also { pageItems ->
                val itemsById = pageItems.associateBy { it.id }
                // Walking pageIds rather than the repository results keeps the id list's order,
                // and ids the repository did not return are dropped.
                pageIds.forEach { id -> itemsById[id]?.let(items::add) }
            }
        }

        return MoviePage(movies = items, nextOffset = nextOffset.coerceAtMost(ids.size))
    }

	/**
	 * Fetches per-game interactive stats for the stored phone number and sums the user's points
	 * into the summary. Without a usable number, the tab is marked loaded with no games and no
	 * request is made.
	 */
	private fun loadInteractiveStats() {
		val current = _interactiveState.value
        if (current.hasLoaded && !current.isError) return

        val existingJob = loadInteractiveJob
        if (existingJob?.isActive == true) return

        if (_interactiveState.value.isLoading) return
		val phone = userRepository.userDataStorage.currentNumber
			?.let(InteractivePresentationFactory::normalizePhone)
			?.takeIf { it.isNotBlank() }

        // A missing number and one that ends up blank after normalizing are handled the same way.
        if (phone == null) {
            _interactiveState.update { it.copy(isLoading = false, hasLoaded = true, isError = false) }
			return
		}

		_interactiveState.update { it.copy(isLoading = true, isError = false) }
        loadInteractiveJob = viewModelScope.launch {
			channel.getInteractiveStats(phone).fold(
				onSuccess = { payload ->
					val games = payload
						.mapNotNull { (gameId, data) ->
							val safeGameId = gameId.ifBlank { return@mapNotNull null }
							val safeData = data ?: return@mapNotNull null
							kotlin.runCatching { InteractivePresentationFactory.createGame(safeGameId, safeData) }.getOrNull()
						}
					_interactiveState.update {
						it.copy(
							userPhone = phone,
							games = games,
							isLoading = false,
							hasLoaded = true,
							isError = false,
						)
					}
					val totalPoints = games.sumOf { it.userPoints }
					_screenState.update { it.copy(interactivePoints = totalPoints) }
				},
				onFailure = {
					_interactiveState.update {
						it.copy(
							isLoading = false,
							hasLoaded = false,
							isError = true,
						)
					}
				},
			)
		}
	}

    /**
     * Sets the loading flag, copies paymentRevoked from the stored user when there is one, then
     * fetches in the background. The fetch uses showLoading false because the flag is already set
     * here.
     */
    private fun loadPurchases(force: Boolean = false) {
		val current = _purchasesState.value
        if (!force && (current.hasLoaded || current.isLoading)) return

		_purchasesState.update {
            it.copy(
                isLoading = true,
                paymentRevoked = userRepository.userDataStorage.user?.paymentRevoked ?: it.paymentRevoked,
            )
		}

        viewModelScope.launch { refreshPurchasesState(showLoading = false) }
	}

    internal fun loadSubs() {
		val user = userRepository.userDataStorage.user
        // A bundle counts as purchased when the amediateka and obsavel subscriptions share the
        // same positive startTime, in an allowed country.
        val bundlePurchased = user?.let(::isPurchasedAsBundle) == true

        // Names without a known card id are dropped. After a bundle purchase, the separate
        // amediateka and obsavel cards are hidden because the bundle card stands for them. Country
        // rules then filter what remains.
        val items = user?.allSubs?.mapNotNull { raw ->
            val id = subsActionId(raw.name) ?: return@mapNotNull null
            if (bundlePurchased) {
                if (id == SUBS_AMEDIATEKA_ACTION || id == SUBS_OBSAVEL_ACTION) return@mapNotNull null
            }
            if (!isCountryAllowedForSub(id)) return@mapNotNull null
            createCard(id, raw, user)
        }.orEmpty().toMutableList()

        // The bundle card is added when the bundle was bought, or as an offer when the country is
        // RU and neither obsavel nor amediateka is active. Example: an RU user with both inactive
        // gets a NotActive bundle card built from a placeholder Subs.
        if (user != null && (bundlePurchased || bothSubsInactive(user))) {
            items.add(createBundleCard(user, subsState = bundlePurchased))
        }
        // Display order comes from the factory's order index, not from the server's list order.
        items.sortBy { SubscriptionPresentationFactory.INSTANCE.orderIndex(it.id) }

        // Written directly, so a click right after loadSubs already finds the new cards without
        // waiting for the collector in init.
        _subsActions.value = items.map { item -> SubsAction(item.id, item.subsState, item.titleRes) }
        _subscriptionsState.value = SubscriptionsUiState(
            cards = items,
            isLoading = false,
            hasLoaded = true,
        )
    }

    /**
     * Example: amediateka and obsavel both starting at 1000, with the country allowed, gives true.
     * A startTime of 0 on both gives false.
     */
    private fun isPurchasedAsBundle(user: User): Boolean {
        val amediaDate = user.amediateka.startTime
        return amediaDate > 0 &&
            amediaDate == user.obsavel.startTime &&
            settingsRepository.config.isCountryAllowed
    }

    /**
     * The country code is compared ignoring case, so "ru" matches as well.
     */
    private fun bothSubsInactive(user: User): Boolean =
        settingsRepository.config.countryCode.equals("RU", true) &&
            !user.obsavel.isActive && !user.amediateka.isActive

    /**
     * When the bundle was bought, the card's state and payment fields come from the obsavel
     * subscription. Otherwise they come from a placeholder Subs named amediateka_bundle, which
     * shows as NotActive. The end date is the later positive end time of obsavel and amediateka,
     * or empty if neither is set.
     */
    private fun createBundleCard(user: User, subsState: Boolean): SubscriptionCardUi {
        val kinosub = user.obsavel
        val amediaSub = user.amediateka
        val sub = if (subsState) kinosub else Subs().apply { name = "amediateka_bundle" }

        // Example: end times 0 and 5000 give 5000, and two zeros give null and an empty date.
        val amediaEndTime = listOf(kinosub.endTime, amediaSub.endTime)
            .filter { it > 0 }.maxOrNull()

        return SubscriptionCardUi(
            id = SUBS_AMEDIATEKA_BUNDLE_ACTION,
            titleRes = subsTitleRes(SUBS_AMEDIATEKA_BUNDLE_ACTION),
            subsState = if (subsState) SubsState.stateInit(sub) else SubsState.NotActive(sub),
            price = effectivePrice(SUBS_AMEDIATEKA_BUNDLE_ACTION, sub, user),
            endDate = amediaEndTime?.let { DATE_FORMAT.format(Date(it)) }.orEmpty(),
            presentation = SubscriptionPresentationFactory.INSTANCE.create(SUBS_AMEDIATEKA_BUNDLE_ACTION),
            trialAvailable = isTrialAvailableFor(user, SUBS_AMEDIATEKA_BUNDLE_ACTION),
            trialDays = configTrialDays(SUBS_AMEDIATEKA_BUNDLE_ACTION),
            payMethod = sub.payMethod,
            isManaged = sub.isManaged,
        )
    }

    /**
     * Builds one card straight from its Subs record. An endTime of zero or less leaves the date
     * empty.
     */
    private fun createCard(id: Long, item: Subs, user: User): SubscriptionCardUi =
        SubscriptionCardUi(
            id = id,
            titleRes = subsTitleRes(id),
            subsState = SubsState.stateInit(item),
            price = effectivePrice(id, item, user),
            endDate = if (item.endTime > 0) DATE_FORMAT.format(Date(item.endTime)) else "",
            presentation = SubscriptionPresentationFactory.INSTANCE.create(id),
            trialAvailable = isTrialAvailableFor(user, id),
            trialDays = configTrialDays(id),
            payMethod = item.payMethod,
            isManaged = item.isManaged,
        )

    /**
     * Amediateka and bundle cards follow the config's country flag, pkvs is shown only for RU, and
     * any other id is always allowed.
     */
    private fun isCountryAllowedForSub(id: Long): Boolean {
        val config = settingsRepository.config
        return when (id) {
            SUBS_AMEDIATEKA_ACTION, SUBS_AMEDIATEKA_BUNDLE_ACTION -> config.isCountryAllowed
            SUBS_PKVS_ACTION -> config.countryCode.equals("RU", true)
            else -> true
        }
    }

    /**
     * An active subscription shows its own price. Otherwise, or with no user, the configured price
     * for that card id is shown.
     */
    private fun effectivePrice(id: Long, item: Subs, user: User?): Int =
        if (user?.let { item.isActive } == true) item.price else configPrice(id)

    /**
     * Unknown ids are priced at 0.
     */
    private fun configPrice(id: Long): Int {
        val subs = settingsRepository.config.subs
        return when (id) {
            SUBS_CHANNELONE_ACTION -> subs.channelonePrice
            SUBS_OBSAVEL_ACTION -> subs.basePrice
            SUBS_AMEDIATEKA_ACTION -> subs.amediaPrice
            SUBS_AMEDIATEKA_BUNDLE_ACTION -> subs.amediaBundlePrice
            SUBS_PKVS_ACTION -> subs.pkvsPrice
            else -> 0
        }
    }

    /**
     * The bundle uses the amediateka trial length. Unknown ids give 0 days.
     */
    private fun configTrialDays(id: Long): Int {
        val subs = settingsRepository.config.subs
        return when (id) {
            SUBS_OBSAVEL_ACTION -> subs.daysTrial
            SUBS_AMEDIATEKA_ACTION -> subs.amediaDaysTrial
            SUBS_AMEDIATEKA_BUNDLE_ACTION -> subs.amediaDaysTrial
            SUBS_PKVS_ACTION -> subs.pkvsDaysTrial
            SUBS_CHANNELONE_ACTION -> subs.channeloneDaysTrial
            else -> 0
        }
    }

    /**
     * The bundle uses the amediateka trial flag. Unknown ids never offer a trial.
     */
    private fun isTrialAvailableFor(user: User, id: Long): Boolean =
        when (id) {
            SUBS_OBSAVEL_ACTION -> user.isTrialAvailable
            SUBS_AMEDIATEKA_ACTION -> user.isAmediaTrialAvailable
            SUBS_AMEDIATEKA_BUNDLE_ACTION -> user.isAmediaTrialAvailable
            SUBS_PKVS_ACTION -> user.isPkvsTrialAvailable
            SUBS_CHANNELONE_ACTION -> user.isChanneloneTrialAvailable
            else -> false
        }

    /**
     * Both bundle names map to the bundle card. A null or unknown name gives null, and loadSubs
     * drops that entry.
     */
    private fun subsActionId(name: String?): Long? =
        when (name) {
            "amediateka_bundle", "amediateka_bundle_trial_7" -> SUBS_AMEDIATEKA_BUNDLE_ACTION
            "channelone" -> SUBS_CHANNELONE_ACTION
            "obsavel" -> SUBS_OBSAVEL_ACTION
            "pkvs" -> SUBS_PKVS_ACTION
            "amediateka" -> SUBS_AMEDIATEKA_ACTION
            else -> null
        }

    /**
     * Returns 0 for ids outside the five cards, which loadSubs never produces because it filters
     * through subsActionId first.
     */
    private fun subsTitleRes(id: Long): Int =
        when (id) {
            SUBS_OBSAVEL_ACTION -> R.string.account_subs_obsavel
            SUBS_AMEDIATEKA_ACTION -> R.string.account_subs_amediateka
            SUBS_AMEDIATEKA_BUNDLE_ACTION -> R.string.account_subs_amediateka_bundle
            SUBS_PKVS_ACTION -> R.string.account_subs_pkvs
            SUBS_CHANNELONE_ACTION -> R.string.account_subs_channelone
            else -> 0
        }

	/**
	 * Recomputes the summary from the stored user and the other tab states, and is called after
	 * each load that can change a count. favoritesCount stays null until favorites have fully
	 * loaded. devicesCount uses the stored user's devices first and the devices tab only when no
	 * user is stored.
	 */
	private fun refreshScreenState() {
		val user = userRepository.userDataStorage.user
		val favoritesCount = if (_favoritesState.value.hasLoaded) {
			_favoritesState.value.projectItems.size +
				_favoritesState.value.movieItems.size
		} else {
			null
		}
		val devicesCount = user?.devices?.size ?: _devicesState.value.devices.takeIf { _devicesState.value.hasLoaded }?.size
        // Without a stored user the registration date is empty.
        val createdAt = user?.let { DATE_FORMAT.format(Date(it.createdAt)) }.orEmpty()
		val gender = user?.info?.gender?.uppercase(Locale.ROOT).orEmpty()
        // totalViewTimeSec is turned into milliseconds, so 90 becomes 90_000. updateWatchStats may
        // later replace these stats with values from local view items.
        val watchStats = user?.usageStats?.run {
            WatchStats(
                serialsCount = viewSeries,
                filmsCount = viewMovies,
                totalWatchTimeMs = totalViewTimeSec * 1000L,
                averageRating = averageRating,
            )
        }
		val phoneFormatted = userRepository.currentNumberFormatted
		val email = user?.email?.takeIf { it.isNotBlank() }
		val announce = user?.notification?.announce ?: false
		val news = user?.notification?.news ?: false
		_screenState.update {
			it.copy(
				phoneNumber = phoneFormatted,
				registrationDate = createdAt,
				favoritesCount = favoritesCount,
				devicesCount = devicesCount,
				gender = gender,
				watchStats = watchStats,
				email = email,
				notifyAnnounce = announce,
				notifyNews = news,
				hasLoaded = true,
			)
		}
	}

	/**
	 * Counts items with any series as series and the rest as films, and sums view_time. Example:
	 * count_series 3, 0, 0 with view_time 100, 200, 300 gives 1 series, 2 films and 600. An empty
	 * list leaves the earlier stats in place.
	 */
	private fun updateWatchStats(viewItems: List<MovieView>) {
		if (viewItems.isEmpty()) return
		val seriesCount = viewItems.count { it.count_series > 0 }
		val moviesCount = viewItems.count { it.count_series == 0 }
        val totalTimeMs = viewItems.fold(0L) { acc, series -> acc + series.view_time }
		_screenState.update { it.copy(watchStats = WatchStats(seriesCount, moviesCount, totalTimeMs)) }
	}

    /**
     * The toggle changes in the UI state at once, and the server call follows after the debounce.
     * Unknown types change nothing and send nothing.
     */
    fun onNotificationChanged(type: String, enabled: Boolean) {
        _screenState.update { state ->
            when (type) {
                "announce" -> state.copy(notifyAnnounce = enabled)
                "news" -> state.copy(notifyNews = enabled)
                else -> state
            }
        }
        val field = when (type) {
            "announce" -> ProfileUpdateKey.ANNOUNCE
            "news" -> ProfileUpdateKey.NEWS
            else -> return
        }
        debounceProfileUpdate(field) {
            kinoTvApi.setNotification(type, enabled)
        }
    }

    /**
     * The display value is upper-cased, while the value passed in is sent unchanged.
     */
    fun onGenderSelected(gender: String) {
        _screenState.update { it.copy(gender = gender.uppercase(Locale.ROOT)) }
        debounceProfileUpdate(ProfileUpdateKey.GENDER) {
            kinoTvApi.setGender(gender)
        }
    }

    /**
     * Cancels the pending job for this field, waits PROFILE_SAVE_DEBOUNCE_MS, then sends the
     * request. Example: three news toggles within 400 ms cancel the first two jobs during their
     * delay, so one request is sent. Request failures are caught by runCatching and not reported.
     */
    private fun debounceProfileUpdate(field: ProfileUpdateKey, request: suspend () -> Result<Map<String, String>>) {
        pendingProfileUpdateJob(field)?.cancel()
        // lateinit lets the coroutine compare against its own Job. The body reads updateJob only
        // after delay has suspended it, by which time the assignment has run.
        lateinit var updateJob: Job
        updateJob = viewModelScope.launch {
            kotlin.runCatching {
                delay(PROFILE_SAVE_DEBOUNCE_MS)
                request()
            }
            // Only the job still registered for the field clears the entry, so a cancelled older
            // job cannot remove its replacement.
            if (pendingProfileUpdateJob(field) === updateJob) {
                setPendingProfileUpdateJob(field, null)
            }
        }
        setPendingProfileUpdateJob(field, updateJob)
    }

    private fun pendingProfileUpdateJob(field: ProfileUpdateKey): Job? = pendingUpdateJobs[field]

    private fun setPendingProfileUpdateJob(field: ProfileUpdateKey, job: Job?) {
        if (job == null) {
            pendingUpdateJobs.remove(field)
        } else {
            pendingUpdateJobs[field] = job
        }
    }

    /**
     * A failed removal is ignored. The list is re-read from the repository either way, so it shows
     * what the repository now holds.
     */
    fun removeProjectView(videoId: Int) {
        viewModelScope.launch {
            runCatching { channelOneViewRepository.removeFromView(videoId.toString(), ChannelOneViewsType.v) }
            _viewHistoryState.update { it.copy(projectItems = channelOneViewRepository.viewItemsChannel.value) }
        }
    }

    /**
     * No local state changes here; the favorites collector in init applies whatever list the
     * repository emits next.
     */
    fun removeFavoriteProject(channelOneId: String) {
        viewModelScope.launch { runCatching { channelOneFavoriteRepository.removeFavorite(channelOneId) } }
    }

    /**
     * Removes the movie locally even when the API call fails. hasLoaded is cleared so the next
     * loadFavorites call reloads, and until then the summary's favoritesCount is null.
     */
    fun removeFavoriteMovie(movieId: Int) {
        viewModelScope.launch {
            runCatching { kinoTvApi.setFavorite(movieId = movieId, value = false) }
            _favoritesState.update { state ->
                state.copy(
                    movieItems = state.movieItems.filterNot { it.id == movieId },
                    hasLoaded = false,
                )
            }
            // Drops the id from the paging source too, so later pages cannot bring the removed
            // movie back. nextFavoriteMovieOffset moves back by one when the id was already paged in.
            val removedIndex = favoriteMovieIds.indexOf(movieId)
            // Example: ids [5, 7, 9] with offset 2. Removing 7 (index 1) gives [5, 9] and offset
            // 1, so 9 is still fetched next.
            if (removedIndex in 0 until nextFavoriteMovieOffset) nextFavoriteMovieOffset--
            favoriteMovieIds = favoriteMovieIds.filterNot { it == movieId }
            refreshScreenState()
        }
    }

	/**
	 * A cold flow, so nothing happens until it is collected. On success the devices reload in the
	 * background and Success is emitted without waiting for that reload.
	 */
	fun unbindDevice(deviceId: String): Flow<LoadStatus<Unit>> = flow {
		emit(LoadStatus.Loading)
        kinoTvApi.unbindDevice(deviceId).fold(
			onSuccess = {
                loadDevices(force = true)
                emit(LoadStatus.Success(Unit))
			},
            onFailure = { emit(LoadStatus.Failure(it)) },
        )
	}

	/**
	 * Cancels the tracked loads and pending saves, and returns every state and paging cursor to
	 * its default. The collectors started in init keep running, and nothing is reloaded here.
	 */
	fun reset() {
        loadViewsJob?.cancel()
        loadFavoritesJob?.cancel()
        loadMoreViewHistoryMoviesJob?.cancel()
        loadMoreFavoriteMoviesJob?.cancel()
        loadInteractiveJob?.cancel()
        viewHistoryMovieIds = emptyList()
        nextViewHistoryMovieOffset = 0
        favoriteMovieIds = emptyList()
        nextFavoriteMovieOffset = 0
        _selectedTab.value = ProfileTab.PROFILE

        _screenState.value = ProfileScreenState()
        _subscriptionsState.value = SubscriptionsUiState()
        _viewHistoryState.value = ViewHistoryUiState()

        _favoritesState.value = FavoritesUiState()
        _purchasesState.value = PurchasesUiState()
        _interactiveState.value = InteractiveUiState()
        _devicesState.value = DevicesUiState()
        _subsActions.value = emptyList()
        pendingUpdateJobs.values.forEach { it.cancel() }
        pendingUpdateJobs.clear()
    }

    /**
     * Applies a repository snapshot. The project spinner stops when the tab has loaded, a
     * loadViews job is running, items exist, or there is no channel one session; otherwise the
     * current flag is kept. Because a running loadViews counts, the first emission during a load
     * ends the spinner even when it is empty.
     */
    private fun ViewHistoryUiState.withViewHistoryProjectsSnapshot(
        projectItems: List<ChannelOneView>,
    ): ViewHistoryUiState {
        val projectsLoadInFlight = loadViewsJob?.isActive == true
        return copy(
            projectItems = projectItems,
            isProjectsLoading = if (hasLoaded || projectsLoadInFlight || projectItems.isNotEmpty() || !userRepository.isChannelOneAuthenticated()) {
                false
            } else {
                isProjectsLoading
            },
        )
    }

	// Purchase Logic
    private suspend fun refreshPurchasesState(showLoading: Boolean, paymentRevoked: Boolean? = null): Result<Unit> {
        // paymentRevoked comes from the argument first, then the stored user, then the current
        // state. The success branch resolves it again against the state it is updating.
        val userPaymentRevoked = paymentRevoked
            ?: userRepository.userDataStorage.user?.paymentRevoked
            ?: _purchasesState.value.paymentRevoked
        if (showLoading) {
            _purchasesState.update { it.copy(isLoading = true, paymentRevoked = userPaymentRevoked) }
        }

        return kinoTvApi.getPayments().fold(
            onSuccess = { purchases ->
                _purchasesState.update {
                    it.copy(
                        items = purchases.map { item -> item.toPurchaseItemUi() },
                        isLoading = false,
                        hasLoaded = true,
                        paymentRevoked = paymentRevoked
                            ?: userRepository.userDataStorage.user?.paymentRevoked
                            ?: it.paymentRevoked,
                    )
                }
                val activeCount = purchases.count {
                    // Only expired subscriptions are left out of purchasesCount; rentals, expired
                    // rentals and NONE rows all count. Example: one expired subs and two rentals
                    // give 2.
                    toPurchaseStatusType(it) != PurchaseStatusType.SUBS_EXPIRED
                }
                _screenState.update { it.copy(purchasesCount = activeCount) }
                Result.success(Unit)
            },
            onFailure = { error ->
                _purchasesState.update {
                    // A failed fetch keeps the previous items and still sets hasLoaded, so
                    // loadPurchases will not fetch again unless forced.
                    it.copy(
                        isLoading = false,
                        hasLoaded = true,
                        paymentRevoked = userPaymentRevoked,
                    )
                }
                Result.failure(error)
            },
        )
    }

    /**
     * Emits Loading, then maps the card id to a transaction type. With actionId Activated or
     * Deactivated, it toggles autobill and restores the user. Any other actionId, including the
     * default null, requests the subscribe screen and reports Success(0). An unknown card id ends
     * with a Failure holding an IllegalArgumentException.
     */
    fun onSubsClicked(id: Long, actionId: Int? = null, paymentUrl: String? = null, reasonId: Int? = null, reasonText: String? = null): Flow<LoadStatus<Int>> = flow {
        emit(LoadStatus.Loading)

        val type = when (id) {
            SUBS_CHANNELONE_ACTION -> PaymentTransaction.Type.channelone
            SUBS_OBSAVEL_ACTION -> PaymentTransaction.Type.obsavel
            SUBS_AMEDIATEKA_ACTION -> PaymentTransaction.Type.amediateka
            SUBS_AMEDIATEKA_BUNDLE_ACTION -> PaymentTransaction.Type.amediateka_bundle
            SUBS_PKVS_ACTION -> PaymentTransaction.Type.pkvs
            else -> {
                emit(LoadStatus.Failure(IllegalArgumentException("Invalid subscription id $id")))
                return@flow
            }
        }

        if (actionId == Activated || actionId == Deactivated) {
            val isActivate = actionId == Activated
            // The type's name is the subscription name that the server keeps.
            val result: Result<Any?> = kinoTvApi.setAutorebill(autorebill = isActivate, subsName = type.name, reasonId = reasonId, reasonText = reasonText)
            // first waits for the restore's first status other than Loading and then stops
            // collecting that flow.
            result.fold(
                onSuccess = {
                    // The user is restored first, so the cards show the new autobill state, and the result tells on from off.
                    val restored = userRepository.restore().first { it !is LoadStatus.Loading }
                    (if (isActivate) SubsSuccessCollector<User>(this@ProfileViewModel, this) else SubsZeroCollector<User>(this@ProfileViewModel, this)).emit(restored)
                },
                onFailure = { emit(LoadStatus.Failure(it)) },
            )
        } else {
            // The effect goes out before Success, so the screen can navigate while the caller sees
            // the flow finish.
            _navigationEffects.emit(NavigationEffect.StartSubscribe(type = type))
            emit(LoadStatus.Success(0))
        }
	}

    /**
     * While a revoke is running, a new call emits nothing. After the server revoke succeeds, the
     * user is restored, and the summary is refreshed only if that restore succeeded. Purchases are
     * then refetched, and paymentRevoked is forced to false whatever the stored user says.
     */
    fun revokePayment(): Flow<LoadStatus<Unit>> = flow {
        if (_purchasesState.value.isRevoking) return@flow
        emit(LoadStatus.Loading)
        _purchasesState.update { it.copy(isRevoking = true) }
        kinoTvApi.paymentRevoke().fold(
            onSuccess = {
                val restoreResult = userRepository.restore().first { it !is LoadStatus.Loading }
                if (restoreResult is LoadStatus.Success) {
                    refreshScreenState()
                }
                refreshPurchasesState(showLoading = false, paymentRevoked = false)
                _purchasesState.update {
                    it.copy(
                        isRevoking = false,
                        paymentRevoked = false,
                    )
                }
                emit(LoadStatus.Success(Unit))
            },
            onFailure = { error ->
                _purchasesState.update {
                    it.copy(isRevoking = false)
                }
                emit(LoadStatus.Failure(error))
            },
        )
    }

    /**
     * Shows the project spinner while clearing. A failure is ignored, and the list is re-read from
     * the repository in both cases.
     */
    fun clearProjectViews() {
        viewModelScope.launch {
            _viewHistoryState.update { it.copy(isProjectsLoading = true) }
            runCatching { channelOneViewRepository.clearAllViews() }
            _viewHistoryState.update {
                it.copy(
                    projectItems = channelOneViewRepository.viewItemsChannel.value,
                    isProjectsLoading = false,
                )
            }
        }
    }

    /**
     * Only turns the project spinner on. The favorites collector in init turns it off at the
     * repository's next emission.
     */
    fun clearFavorites() {
        viewModelScope.launch {
            _favoritesState.update { it.copy(isProjectsLoading = true) }
            runCatching { channelOneFavoriteRepository.clearAllFavorites() }
        }
    }

	/**
	 * An unknown icon name falls back to desktop instead of letting valueOf throw.
	 */
	private fun User.Device.toDeviceUi(): DeviceUi = DeviceUi(
		id = deviceId,
		name = name,
		iconType = try {
			DeviceIconType.valueOf(icon)
		} catch (e: IllegalArgumentException) {
			DeviceIconType.desktop
		},
		lastUsage = lastUsage,
		isCurrent = isCurrent(),
	)

    /**
     * The status date appears only for an active subs or rental and uses purchasedAt, which holds
     * the normalized rentEndTime. The row date comes from ctTime. A blank orderId is replaced by
     * itemId joined to ctTime, so item 42 at ctTime 1000 gives "42_1000". Only pay rows carry a
     * movieId.
     */
    private fun PaymentUser.toPurchaseItemUi(): PurchaseItemUi {
        val status = toPurchaseStatusType(this, System.currentTimeMillis())
        val purchasedAt = toEpochMillis(rentEndTime)
        val statusDate = when (status) {
            PurchaseStatusType.SUBS_ACTIVE_UNTIL,
            PurchaseStatusType.RENT_ACTIVE_UNTIL,
            -> PURCHASE_DATE_FORMAT.format(Date(purchasedAt))
			else -> null
		}
        return PurchaseItemUi(
			id = orderId.ifBlank { "${itemId}_$ctTime" },
            title = name.uppercase(Locale.ROOT),
            dateText = PURCHASE_DATE_FORMAT.format(Date(toEpochMillis(ctTime))),
            priceText = "$cost \u0420",
            statusType = status,
			statusDateText = statusDate,
			methodText = method.takeIf { it.isNotBlank() },
            movieId = itemId.takeIf { payType == PayType.pay },
		)
	}
}
