/*
 * Builds the paged stream of sport shows: each page is fetched from the repository by page number
 * and size, and the fetched list is filtered before it reaches the grid.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid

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
class SportProjectsViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository
) : ViewModel() {
    /**
     * The filter can shorten a page: with numColumns 5, five shows fetched and two with empty
     * images give three cards; placeholders are off.
     */
    fun sportProjects(numColumns: Int): Flow<PagingData<Show>> {
        return Pager(
            PagingConfig(numColumns, enablePlaceholders = false),
            pagingSourceFactory = {
                ShowsPagingSource({page, size ->
                    // Shows without an image are skipped
                    repository.sports(page, size).filter { it.image.isNotEmpty() }
                })
            }
        ).flow
    }
}
