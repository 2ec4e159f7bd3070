/*
 * Holds the news screen's lists as state flows and fills them from the repository in coroutines
 * that live as long as the view model. loadAllNews fetches and filters the latest news, tags it,
 * derives a popularity-ordered copy, and also starts loadNews for the full-only list. Rubric names
 * load separately, and paged news is built per call with an optional rubric filter.
 */
package ru.obsavel.android.tv.ui.fragment.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.VideoRow
import ru.obsavel.android.dao.model.tv.filterNews
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.loader.NewsPagingSource
import ru.obsavel.android.tv.util.copyInstance

@HiltViewModel
class NewsViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository
) : ViewModel() {
    private val _newsFull = MutableStateFlow<List<NewsVideo>>(emptyList())
    val newsFullState: StateFlow<List<NewsVideo>> = _newsFull
    /**
     * Only forwards to the repository; the lists already held in the state flows keep their
     * values.
     */
    fun invalidateNewsCache() {
        repository.invalidateNewsCache()
    }

    private val _newsAll = MutableStateFlow<List<NewsVideo>>(emptyList())
    val newsAllState: StateFlow<List<NewsVideo>> = _newsAll

    private val _newsPopular = MutableStateFlow<List<NewsVideo>>(emptyList())
    val newsPopularState: StateFlow<List<NewsVideo>> = _newsPopular

    /**
     * Null means rubrics are not loaded yet, which is distinct from an empty list.
     */
    private val _newsRubrics = MutableStateFlow<List<String>?>(null)
    val newsRubricsState: StateFlow<List<String>?> = _newsRubrics
    fun loadAllNews(limit: Int) {
        viewModelScope.launch {
            val news = repository.news(_newsAll.value, limit = limit).filterNews()
            news.forEach { it.rowType = VideoRow.LAST }
            _newsAll.value = news
            // Most viewed first
            // Copies, so that tagging them does not re-tag the latest list's items
            val newsPopular = news.map { copyInstance(it, NewsVideo::class.java) }.sortedBy { it.views }.asReversed()
            newsPopular.forEach { it.rowType = VideoRow.POPULAR }
            _newsPopular.value = newsPopular
        }
        // This is called outside the launch above, so its coroutine starts at once and does not
        // wait for the latest news to arrive.
        loadNews()
    }

    fun loadNews() {
        viewModelScope.launch {
            _newsFull.value = repository.newsFull(_newsFull.value, true).onEach {
                it.rowType = VideoRow.ONLY_FULL
            }
        }
    }

    fun loadNewsRubrics() {
        viewModelScope.launch {
            // Rubrics without a name are dropped rather than kept as null entries.
            _newsRubrics.value =
                repository.newsRubrics(emptyList()).mapNotNull { it.name }
        }
    }

    /**
     * Each call builds a new Pager, and the factory makes a fresh paging source on every
     * invalidation. cachedIn keeps loaded pages only for this returned flow, so callers should
     * keep and reuse it instead of calling again.
     */
    fun news(pageSize: Int, rubric: String? = null): Flow<PagingData<NewsVideo>> =
        Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
            pagingSourceFactory = { NewsPagingSource(pageSize, repository, rubric) }
        ).flow.cachedIn(viewModelScope)
}
