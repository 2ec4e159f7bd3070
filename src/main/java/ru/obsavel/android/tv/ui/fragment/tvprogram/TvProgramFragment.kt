/*
 * Shows a TV schedule view hosted inside a Leanback BrowseSupportFragment and decides what to open
 * when a schedule item is chosen. The view comes from tvProgramView, with openProgram as its click
 * callback. An item airing now starts the stream. Any other item tries, in order, a live DVR
 * replay from its attachment, then a project video aired at the item's start time, then movie
 * details, the news screen or project details.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.activity.NewsActivity
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsPlain
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel
import ru.obsavel.android.tv.ui.fragment.schedule.openMovieDetails

@AndroidEntryPoint
class TvProgramFragment : Hilt_TvProgramFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    @Inject
    lateinit var channelOneContentRepository: ChannelOneContentRepository

    /**
     * Returned to the parent BrowseSupportFragment so it can host this fragment as its main
     * content.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    val viewModel: TvProgramViewModel by viewModels()
    private val moviesViewModel: MoviesViewModel by viewModels()

    override fun getMainFragmentAdapter() = mainFragmentAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = tvProgramView(requireContext(), viewModel, ::openProgram)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collapse the parent's headers panel once the view is laid out.
        view.post {
            // The posted block runs after layout, when the fragment may already be detached, so
            // requireContext and parentFragment could fail.
            if (!isAdded) return@post
            (parentFragment as? BrowseSupportFragment)
                ?.takeIf { it.isShowingHeaders }
                ?.startHeadersTransition(false)
        }
    }

    private fun openProgram(program: ScheduleItem) {
        val ctx = requireContext()
        val now = Date()
        // Both bounds are strict, so an item chosen at exactly its begin or end time takes the
        // non-live path.
        if (now > program.begin && now < program.end) {
            // Sport items pass their own id to the stream provider, while all other items get the
            // provider's default stream.
            val video = if (program.sport != null) {
                ChannelOneStreamProvider(itemId = program.id)
            } else {
                ChannelOneStreamProvider()
            }
            PlayerActivity.play(video, ctx)
        } else {
            // Scoped to the view lifecycle, so the lookup and navigation are cancelled if the view
            // is destroyed first.
            viewLifecycleOwner.lifecycle.coroutineScope.launch {
                val projectId = program.projectId
                val dvrAttachment = program.attachment
                // Needs both a DVR start and the "live" type. An attachment with a DVR start but
                // another type falls through to the project lookup.
                if (dvrAttachment?.dvrStartFrom != null && dvrAttachment.type == "live") {
                    PlayerActivity.play(
                        // The live type and DVR start of the built video make it a live DVR replay.
                        ChannelOneVideoProvider(video = buildLiveVideo(program)),
                        ctx,
                    )
                    return@launch
                }

                val dvrVideo = if (projectId != null) {
                    // Failures become null and fall through to the later options, but
                    // CancellationException is rethrown so cancelling the coroutine still stops
                    // it. A video matches only if its air date equals the item's begin to the
                    // millisecond.
                    runCatching { channelOneContentRepository.getProject(projectId) }
                        .onFailure { if (it is CancellationException) throw it }
                        .getOrNull()
                        ?.show
                        ?.rubrics
                        ?.asSequence()
                        ?.mapNotNull { it.videos }
                        ?.flatten()
                        ?.firstOrNull { it.airDate?.time == program.begin.time }
                } else {
                    null
                }

                if (dvrVideo != null) {
                    PlayerActivity.play(ChannelOneVideoProvider(dvrVideo), ctx)
                    return@launch
                }

                // Movie is checked before news, so an item flagged as both opens movie details.
                if (program.isMovie) {
                    openMovieDetails(program, ctx, viewLifecycleOwner.lifecycle.coroutineScope, moviesViewModel)
                } else if (program.isNews) {
                    startActivity(Intent(ctx, NewsActivity::class.java))
                } else {
                    // With no projectId, nothing opens for such an item.
                    projectId?.let {
                        launchProjectDetailsPlain(
                            requireActivity(),
                            Intent(ctx, ProjectDetailsActivity::class.java)
                                .putExtra("id", projectId)
                        )
                    }
                }
            }
        }
    }

    private fun buildLiveVideo(program: ScheduleItem): ProjectVideo {
        return ProjectVideo(null, program.begin, null, null).apply {
            id = program.id
            title = program.title
            image = program.poster
            type = "live"
            // DVR bounds are in seconds, so a begin of 1_700_000_000_500 ms becomes 1_700_000_000,
            // dropping the milliseconds.
            dvrStartFrom = program.begin.time / 1000
            dvrEndAt = program.end.time / 1000
        }
    }
}
