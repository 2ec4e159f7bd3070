/*
 * Exposes archived shows as a paged stream, with ShowsPagingSource loading pages from the
 * repository's archivedProjects.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.loader.ShowsPagingSource

@HiltViewModel
class ArchivedProjectsViewModel @Inject constructor(private val repository: ChannelOneContentRepository) :
    ViewModel() {

    /**
     * Each call builds a new Pager that starts from the first page. Placeholders are off, so only
     * shows already loaded are counted. The factory creates a new source each time paging
     * invalidates.
     */
    fun archivedProject(pageSize: Int): Flow<PagingData<Show>> = Pager(
        config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
        pagingSourceFactory = {
            ShowsPagingSource(repository::archivedProjects)
        }
    ).flow
}
