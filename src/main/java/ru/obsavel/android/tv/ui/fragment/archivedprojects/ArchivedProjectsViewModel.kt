/*
 * Builds a paged stream of Show items for the archived-projects screen. Each call makes a new
 * Pager, sized to the caller's page size and without placeholders, whose factory builds an
 * ArchivedProjectsPagingSource over the injected repository.
 */
package ru.obsavel.android.tv.ui.fragment.archivedprojects

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.loader.ArchivedProjectsPagingSource

@HiltViewModel
class ArchivedProjectsViewModel @Inject constructor(private val repository: ChannelOneContentRepository) :
    ViewModel() {

    fun archivedProject(pageSize: Int): Flow<PagingData<Show>> {
        return Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
            pagingSourceFactory = {
                ArchivedProjectsPagingSource(repository)
            },
        ).flow
    }
}
