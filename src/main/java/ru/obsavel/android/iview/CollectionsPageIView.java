/*
 * Callbacks for a collections page: loading started, a possibly null list loaded with a refreshed
 * flag, or an error.
 */
package ru.obsavel.android.iview;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.Collection;

public interface CollectionsPageIView {
    void onCollectionsLoaded(@Nullable List<Collection> collections,
                             boolean refreshed);
    void onLoadingStarted();
    void onLoadingError();
}
