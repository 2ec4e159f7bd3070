/*
 * Adds a continue-watching row to the collections page view, with defaults so an implementer
 * overrides only what it shows.
 */
package ru.obsavel.android.iview;

import androidx.annotation.Nullable;

import java.util.List;

import ru.obsavel.android.dao.model.kino.Collection;
import ru.obsavel.android.dao.model.tv.MovieView;

/**
 * The main page of the legacy screens: the collections and the continue-watching row. A page
 * without that row gets the collections alone.
 */
public interface MainPageIView extends CollectionsPageIView {

    default void onCollectionsLoaded(@Nullable List<Collection> collections,
                                     @Nullable List<MovieView> continueWatching,
                                     boolean refreshed) {
        // The continue-watching list is dropped here; only an override of the three-argument form
        // receives it.
        onCollectionsLoaded(collections, refreshed);
    }

    /**
     * Empty by default, so row updates are ignored unless this is overridden.
     */
    default void onContinueWatchingUpdated(List<MovieView> continueWatching) {
    }
}
