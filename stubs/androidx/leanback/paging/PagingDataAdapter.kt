// Stand-in for androidx.leanback:leanback-paging (not served): a leanback ObjectAdapter over paging-runtime's AsyncPagingDataDiffer.
package androidx.leanback.paging

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.Dispatchers

class PagingDataAdapter<T : Any> : ObjectAdapter {

    /** Keeps the paged list; its list updates become this adapter's change notifications. */
    val differ: AsyncPagingDataDiffer<T>

    constructor(diffCallback: DiffUtil.ItemCallback<T>) : super() {
        differ = newDiffer(diffCallback)
    }

    constructor(presenter: Presenter, diffCallback: DiffUtil.ItemCallback<T>) : super(presenter) {
        differ = newDiffer(diffCallback)
    }

    constructor(presenterSelector: PresenterSelector, diffCallback: DiffUtil.ItemCallback<T>) : super(presenterSelector) {
        differ = newDiffer(diffCallback)
    }

    /**
     * Main and Default are fixed here; the library's constructors also accept the main and worker
     * dispatchers as arguments, with these two as defaults.
     */
    private fun newDiffer(diffCallback: DiffUtil.ItemCallback<T>) = AsyncPagingDataDiffer(
        diffCallback,
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position, count, payload)
        },
        Dispatchers.Main,
        Dispatchers.Default,
    )

    suspend fun submitData(pagingData: PagingData<T>) = differ.submitData(pagingData)

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = differ.addLoadStateListener(listener)

    val loadStateFlow: Flow<CombinedLoadStates> get() = differ.loadStateFlow

    fun refresh() = differ.refresh()

    override fun size(): Int = differ.itemCount

    /** The item at [position], asking the pager to load around it; null for a placeholder. */
    override fun get(position: Int): T? = differ.getItem(position)
}
