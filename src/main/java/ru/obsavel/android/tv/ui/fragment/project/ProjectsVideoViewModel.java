/*
 * Hilt view model that turns a project collection into a paged list of videos. The videos method
 * builds a Pager whose factory creates a new ProjectCollectionPagingSource for each request. Every
 * source shares the injected repository and this view model's coroutine scope. The
 * invalidateCollectionCache method passes straight through to the repository, so cached data for
 * one collection id can be dropped.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.tv.ProjectVideo;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.tv.loader.ProjectCollectionPagingSource;

@StabilityInferred(parameters = 0)
@HiltViewModel
public final class ProjectsVideoViewModel extends ViewModel {

    public static final int $stable = 8;

    @NotNull
    public final ChannelOneContentRepository repository;

    @Inject
    public ProjectsVideoViewModel(@NotNull ChannelOneContentRepository repository) {
        super();
        this.repository = repository;
    }

    public final void invalidateCollectionCache(int collectionId) {
        repository.invalidateCollectionCache(collectionId);
    }

    @NotNull
    public final Flow<PagingData<ProjectVideo>> videos(int collectionId, int pageSize) {
        // PagingConfig(pageSize, pageSize, false) uses pageSize as both the page size and the
        // prefetch distance, and turns placeholders off. For example, pageSize 20 loads 20 items
        // per page and fetches the next page once 20 or fewer unseen items remain. Each call
        // returns a new, independent flow.
        return new Pager<Integer, ProjectVideo>(
                new PagingConfig(pageSize, pageSize, false),
                null,
                () -> new ProjectCollectionPagingSource(collectionId, repository, ViewModelKt.getViewModelScope(ProjectsVideoViewModel.this))
        ).getFlow();
    }

}
