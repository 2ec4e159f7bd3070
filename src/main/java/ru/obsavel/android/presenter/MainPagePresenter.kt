/*
 * Drives the main page: it loads curated collections and the continue-watching list in the
 * background through Interactor, filters them, and pushes the results to a MainPageIView. The last
 * results live in companion-object fields, so they outlive any one presenter instance and let
 * onCreateView show cached content before the refetch completes. EventBus handlers on the main
 * thread recompute the lists after movie-list, viewing-item and sign-in/out events, and tell the
 * view only when something differs. fetchMovies limits the remote movie-list refresh to once a
 * day.
 */
package ru.obsavel.android.presenter

import android.text.format.DateUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.event.MoviesUpdatedEvent
import ru.obsavel.android.dao.model.event.SignInOutEvent
import ru.obsavel.android.dao.model.event.ViewItemsUpdatedEvent
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.iview.MainPageIView
import ru.obsavel.android.modules.base.AppComponent
import ru.obsavel.android.task.Interactor
import ru.obsavel.android.util.Log

class MainPagePresenter(view: MainPageIView?, val appComponent: AppComponent) : Presenter<MainPageIView>(view) {

    /**
     * Carries both background results into onSuccess together.
     */
    data class MainPageContent(val collections: List<Collection>, val viewItems: List<MovieView>)

    companion object {
        const val COLLECTION_LIMIT = 20

        /**
         * Null means never loaded; an empty list means loaded with nothing left after filtering,
         * and onCreateView shows loading in both cases.
         */
        var collections: List<Collection>? = null

        var continueWatchingItems: List<MovieView> = emptyList()

    }

    override fun onCreateView() {
        super.onCreateView()
        if (collections != null) {
            if (!collections!!.isEmpty()) {
                view!!.onCollectionsLoaded(collections, continueWatchingItems, true)
            } else {
                view!!.onLoadingStarted()
            }
        } else {
            view!!.onLoadingStarted()
        }
        // Both fetches run even when cached content was just shown; fetchMovies does nothing
        // unless its daily gate has passed.
        fetchCollections()
        fetchMovies()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewItemsUpdated(event: ViewItemsUpdatedEvent) {
        if (view != null) {
            val list = prepareAndFilterViewItems(appComponent.moviesMgr.getViewItems(false))
            // The != check compares list contents, so an equal list leaves the view untouched.
            if (list != continueWatchingItems) {
                continueWatchingItems = list
                view!!.onContinueWatchingUpdated(list)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoviesLoaded(event: MoviesUpdatedEvent) {
        if (event.isSuccess) {
            if (event.forceUpdate) {
                fetchCollections(true)
            } else {
                if (view != null && event.isHasChanges) {
                    Log.d("movies list has changes, overall reload")
                    // Re-filters the cached collections against the updated movie store,
                    // repopulating each one's movies; if collections is still null this yields an
                    // empty list.
                    collections = prepareAndFilterCollections(collections)
                    view!!.onCollectionsLoaded(collections, continueWatchingItems, true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInOut(event: SignInOutEvent) {
        if (event.isSignIn) {
            val list = prepareAndFilterViewItems(appComponent.moviesMgr.getViewItems(false))
            if (list != continueWatchingItems) {
                continueWatchingItems = list
                view?.onContinueWatchingUpdated(list)
            }
            // The local list is applied first so the view updates at once, then a remote fetch may
            // replace it if it differs.
            refreshContinueWatching(true)
        } else {
            continueWatchingItems = emptyList()
            view?.onContinueWatchingUpdated(continueWatchingItems)
        }
        fetchMovies(false)
    }

    fun refreshContinueWatching(fetchRemote: Boolean) {
        object : Interactor<List<MovieView>>() {

            override fun onTask(): List<MovieView> {
                return prepareAndFilterViewItems(appComponent.moviesMgr.getViewItems(fetchRemote))
            }

            override fun onSuccess(list: List<MovieView>) {
                if (list != continueWatchingItems) {
                    continueWatchingItems = list
                    view?.onContinueWatchingUpdated(list)
                }
            }

            /**
             * On failure the previous continueWatchingItems are kept.
             */
            override fun onFailure(e: Exception?) {

            }
        }.execute()
    }

    fun getCollection(id: Int): Collection? {
        // id is a list index, so an out-of-range value throws IndexOutOfBoundsException.
        return if (collections != null) collections!![id] else null
    }

    fun fetchMovies(silent: Boolean = true) {
        val settingsMgr = SettingsRepository.instance

        if (settingsMgr.isTimeToStart("update_movies_list", DateUtils.DAY_IN_MILLIS)) {
            // The start time is recorded before the async fetch is launched, so the next attempt
            // waits a day whatever that fetch's outcome.
            settingsMgr.updateLastStartTime("update_movies_list")
            appComponent.moviesMgr.fetchMoviesAsync()
        }
    }

    fun fetchCollections(forceReload: Boolean = false, fetchRemote: Boolean = true): Unit {

        object : Interactor<MainPageContent>() {

            override fun onTask(): MainPageContent {
                return MainPageContent(appComponent.moviesMgr.getCollections(),
                        appComponent.moviesMgr.getViewItems(fetchRemote));
            }

            override fun onSuccess(content: MainPageContent) {
                val list = prepareAndFilterCollections(content.collections)
                val viewItems = prepareAndFilterViewItems(content.viewItems)
                // The first load always reloads because collections is null; after that, only
                // forceReload or a changed viewing list triggers it, so changed collections alone
                // are stored but not shown.
                val needReload = collections == null || forceReload ||
                        (viewItems != continueWatchingItems)
                collections = list
                continueWatchingItems = viewItems

                if (view != null) {
                    // An empty filtered list is never sent to the view, so a loading state from
                    // onCreateView remains.
                    if (needReload && !list.isEmpty()) {
                        view?.onCollectionsLoaded(list, viewItems , false)
                    }
                }
            }

            override fun onFailure(e: Exception?) {
                view?.onLoadingError()
            }
        }.execute()
    }


    private fun prepareAndFilterCollections(list: List<Collection>?): List<Collection> {
        val collections = ArrayList<Collection>()

        list?.let {
            for (collection in list) {
                // Only collections whose contentGroup is Movie.ContentGroup.all are kept; all
                // others are dropped.
                if (collection.contentGroup === Movie.ContentGroup.all) {
                    val movies = appComponent.moviesMgr.getMoviesByIds(collection.movieIds)
                    // Mutates the incoming Collection objects in place; a null from getMoviesByIds
                    // throws here.
                    collection.movies = ArrayList<Movie>(movies!!)

                    val ids = getFullMovieIds(collection)
                    // movies were resolved from the original ids, while movieIds may now hold the
                    // full id list of a whole group.
                    collection.movieIds = ids
                    collections.add(collection)
                }
            }
        }
        return collections;
    }


    private fun getFullMovieIds(collection: Collection): List<Int>? {
        // target is compared with each group's string form, and the first match wins; unmatched
        // targets keep their own ids.
        if (Movie.ContentGroup.amediateka.toString() == collection.target) //show all movies for amediateka
            return Movie.mapToIds(appComponent.moviesMgr.getMovies(Movie.ContentGroup.amediateka))
        else if (Movie.ContentGroup.documentary.toString() == collection.target) //show all movies for documentary
            return Movie.mapToIds(appComponent.moviesMgr.getMovies(Movie.ContentGroup.documentary))
        else if (collection.target == Movie.ContentGroup.kids.toString()) //show all movies for kids
            return Movie.mapToIds(appComponent.moviesMgr.getMovies(Movie.ContentGroup.kids))
        else if (collection.target == Movie.ContentGroup.subs.toString()) //show all movies for subs
            // The subs case looks movies up by Movie.Group rather than ContentGroup.
            return Movie.mapToIds(appComponent.moviesMgr.getMovies(Movie.Group.subs))
        else
            return collection.movieIds
    }


    fun prepareAndFilterViewItems(list: List<MovieView>?): List<MovieView> {
        // The != true check keeps items whose isFullViewed is false or null, newest last_time
        // first: values 5 and 9 come out as 9, 5; a null list gives an empty list.
        return list?.filter { it.isFullViewed != true }
                ?.sortedByDescending { it.last_time } ?: arrayListOf()
    }

}
