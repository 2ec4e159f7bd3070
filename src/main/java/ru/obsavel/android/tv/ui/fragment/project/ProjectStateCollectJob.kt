/*
 * Reacts to project load statuses from the view model and acts only on success. A null project
 * shows a short toast and finishes the host activity. A present project gets the fragment's rubric
 * adapter wired with presenters for overview rows, list rows and project videos. It then launches
 * a separate lifecycle-bound collection of paged rubrics into that adapter and sets up the
 * background. This setup runs again for every successful status the flow emits.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.filter
import androidx.paging.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.cardview.VideoCardView

/**
 * Собирает состояние проекта из viewModel.projectState.
 *
 * При успешной загрузке без данных показывает Toast `project_no_available`
 * и закрывает активити; при наличии проекта настраивает адаптер рубрик,
 * запускает сбор ленты рубрик и инициализирует фон.
 */
class ProjectStateCollectJob(
    private val fragment: ProjectDetailsFragment,
) {
    /**
     * Suspends for as long as the caller keeps collecting the state flow, and every status other
     * than Success is ignored.
     */
    suspend fun collect() {
        fragment.viewModel.projectState.collectLatest { projectStatus: LoadStatus<OneTvProject?> ->
            if (projectStatus is LoadStatus.Success) {
                val project = projectStatus.data
                // Success carrying null data ends the screen at once rather than rendering a page
                // with no project.
                if (project == null) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.project_no_available),
                        Toast.LENGTH_SHORT,
                    ).show()
                    fragment.requireActivity().finish()
                } else {
                    // The selector picks a presenter by the item's class, so the overview row, the
                    // rubric rows and the project videos can share one adapter.
                    val presenterSelector = ClassPresenterSelector()
                    presenterSelector.addClassPresenter(
                        DetailsOverviewRow::class.java,
                        fragment.setupDetailsOverviewRowPresenter(),
                    )
                    presenterSelector.addClassPresenter(
                        ListRow::class.java,
                        CustomListRowPresenter(),
                    )
                    presenterSelector.addClassPresenter(
                        ProjectVideo::class.java,
                        VideoCardView(),
                    )
                    // Presenters are set before the adapter is handed to the fragment, so every
                    // row bound after attachment resolves through this selector.
                    fragment.rubricAdapter.setPresenterSelector(presenterSelector)
                    fragment.setAdapter(fragment.rubricAdapter)
                    fragment.setOnItemViewClickedListener(fragment.ItemViewClickedListener())

                    // The shimmer starts before the rubric collection is launched, so it covers
                    // the time until the first paged rubrics arrive.
                    fragment.showRubricsShimmerUntilLoaded()

                    // Лента рубрик собирается, пока жизненный цикл фрагмента не ниже CREATED
                    fragment.lifecycle.coroutineScope.launch {
                        // The inner block is cancelled when the lifecycle drops below CREATED and
                        // restarts from scratch when it returns. collectLatest likewise drops a
                        // paging snapshot that is still being submitted once a newer one arrives.
                        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                            // Rubrics with no videos, or a null list, are dropped, so no empty
                            // rows appear.
                            fragment.viewModel.rubricWithViews
                                .map { paging ->
                                    paging.filter { rubricPage ->
                                        rubricPage.videos?.isNotEmpty() == true
                                    }.map<Rubric, Row> { rubricPage ->
                                        ListRow(
                                            HeaderItem(rubricPage.name),
                                            ArrayObjectAdapter(
                                                VideoCardView().apply {
                                                    // Each rubric row gets a fresh VideoCardView
                                                    // presenter that is handed the rubric's own videos.
                                                    // The list is non-empty here because of the filter
                                                    // above, and the ?.let only satisfies nullability.
                                                    rubricPage.videos?.let { setNextPage(it) }
                                                },
                                            ),
                                        )
                                    }
                                }
                                .collectLatest { rubricsMapped ->
                                    fragment.rubricAdapter.submitData(rubricsMapped)
                                }
                        }
                    }

                    // The background is set from the loaded project right after the rubric
                    // collector is launched, without waiting for any rubric to arrive.
                    fragment.initializeBackground(project)
                }
            }
        }
    }
}
