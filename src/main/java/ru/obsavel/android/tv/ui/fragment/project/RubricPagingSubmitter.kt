/*
 * Forwards each PagingData of rows to the fragment's rubricAdapter. Because the method is suspend,
 * it must run inside a coroutine and returns only when submitData returns.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Row
import androidx.paging.PagingData

internal class RubricPagingSubmitter(private val fragment: ProjectDetailsFragment) {
  suspend operator fun invoke(data: PagingData<Row>) {
    fragment.rubricAdapter.submitData(data)
  }
}
