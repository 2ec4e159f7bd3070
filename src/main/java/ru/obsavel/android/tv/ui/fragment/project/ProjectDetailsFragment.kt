/*
 * Builds a Leanback details screen for one TV project. The screen has a header row with the
 * description, poster and Watch/Favourite actions, then paged rubric rows of video cards, all over
 * a cover-art background. onCreate asks the view model for the project whose id comes from the
 * launching intent. On success it installs the presenters, shows a shimmer placeholder adapter and
 * starts a paging flow that puts the overview row in front of the rubric rows. The activity's
 * postponed enter transition waits until the poster request finishes; a delayed runnable starts it
 * anyway as a fallback, and both paths share the enterTransitionStarted and logoImageReady flags.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.paging.PagingDataAdapter
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.insertHeaderItem
import androidx.paging.LoadState
import androidx.paging.filter
import androidx.paging.map
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.OneProjectViewModel
import ru.obsavel.android.tv.ui.activity.ProjectVideoListActivity
import ru.obsavel.android.tv.ui.activity.rebuild
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.VideoCardView
import ru.obsavel.android.tv.ui.cardview.shimmerPresenter
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.PropertiesHelper

@AndroidEntryPoint
class ProjectDetailsFragment : Hilt_ProjectDetailsFragment() {
    /**
     * Scoped to this fragment; supplies the projectState, favoriteState and rubricWithViews flows
     * collected below and receives loadProject and addFavoriteProject calls.
     */
    internal val viewModel: OneProjectViewModel by viewModels()
    /**
     * One adapter holds the DetailsOverviewRow at position 0 and the rubric ListRows after it. The
     * lazy has no lock, so first access must not race across threads.
     */
    internal val rubricAdapter: PagingDataAdapter<Row> by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(object : DiffUtil.ItemCallback<Row>() {
            // Identity is the Row id.
            override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean = oldItem.id == newItem.id

            // Content equality is whatever equals the row classes provide.
            override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean = oldItem == newItem
        })
    }
    /**
     * Set by whichever path starts the postponed enter transition first: the pre-draw listener or
     * safetyStartRunnable. Once set, neither path starts it again.
     */
    private var enterTransitionStarted = false
    /**
     * True once the poster request has finished, with either success or failure. While it is
     * false, the pre-draw listener blocks drawing. setupDetailsOverviewRow and onDestroyView reset
     * it.
     */
    internal var logoImageReady = false
    /**
     * Kept together with logoPreDrawListener so onDestroyView can unregister a listener that never
     * released itself.
     */
    private var logoViewRef: View? = null
    private var logoPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * Draws the cover bitmap behind the rows with parallax. Created on first use, which is in
     * initializeBackground's Glide callback.
     */
    internal val mController: DetailsSupportFragmentBackgroundController by lazy {
        DetailsSupportFragmentBackgroundController(this).apply {
            enableParallax()
        }
    }

    /**
     * Computed once from the controller's cover bitmap and then cached. It must first be read only
     * after coverBitmap has been set, as onResourceReady in initializeBackground does.
     */
    internal val palleteColor: Int by lazy {
        val palette = Palette.Builder(mController.getCoverBitmap()).generate()
        // Uses the dark muted swatch when the palette finds one, otherwise a fixed colour.
        val darkMutedSwatch = palette.getSwatchForTarget(Target.DARK_MUTED)
        when {
            (darkMutedSwatch != null) -> darkMutedSwatch.getRgb()
            else -> Color.parseColor("#152636")
        }
    }

    internal val rowLimit: Int by lazy {
        // Sets how many placeholder cards each shimmer row gets. The !! and toInt() throw if the
        // key is missing or not numeric.
        PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_limit")!!.toInt()
    }

    private val extras: Bundle by lazy {
        // Every value below is read as a string from these activity extras.
        rebuild(requireActivity().intent.extras)
    }

    internal val projectId: Int by lazy {
        // For example, "12" becomes 12. A missing id becomes 0, which makes onCreate skip
        // loadProject. A non-numeric id throws NumberFormatException.
        extras.getString("id")?.toInt() ?: 0
    }

    private val typeShow: String by lazy {
        // The value "sports" hides the favourite action in setupDetailsOverviewRow.
        extras.getString("type") ?: ""
    }

    private val isArchive: Boolean by lazy {
        // String.toBoolean() is true only for "true" in any letter case. A missing key or any
        // other text gives false.
        extras.getString("is_archive")?.toBoolean() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With id 0 no load is requested from here.
        if (projectId != 0) {
            viewModel.loadProject(projectId = projectId)
        }

        // Collects while the lifecycle is at least CREATED. collectLatest cancels the handler for
        // the previous status when a new one arrives.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(
                state = Lifecycle.State.CREATED,
                block = {
                    viewModel.projectState.collectLatest { projectStatus ->
                        if (projectStatus is LoadStatus.Success) {
                            val project = projectStatus.data
                            // A Success that carries no project means it is unavailable, so the
                            // user sees a toast and the activity closes.
                            if (project == null) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.project_no_available),
                                    Toast.LENGTH_SHORT,
                                ).show()
                                requireActivity().finish()
                            } else {
                                // Maps each item class to its presenter. The overview row uses the
                                // custom full-width presenter and the rubric rows use
                                // CustomListRowPresenter.
                                val presenterSelector = ClassPresenterSelector()
                                presenterSelector.addClassPresenter(
                                    DetailsOverviewRow::class.java,
                                    setupDetailsOverviewRowPresenter(),
                                )
                                presenterSelector.addClassPresenter(ListRow::class.java, CustomListRowPresenter())
                                presenterSelector.addClassPresenter(ProjectVideo::class.java, VideoCardView())
                                rubricAdapter.setPresenterSelector(presenterSelector)
                                // This adapter is replaced straight away by the shimmer adapter
                                // and restored by the load-state listener in
                                // showRubricsShimmerUntilLoaded.
                                setAdapter(rubricAdapter)
                                setOnItemViewClickedListener(ItemViewClickedListener())

                                // Must run before submitData below so that the load-state listener
                                // sees the first refresh.
                                showRubricsShimmerUntilLoaded()

                                // The project's overview row heads the rubric rows (the favourite action reads it at 0).
                                val overviewRow = setupDetailsOverviewRow(project)
                                // Launched in the lifecycle scope, not as a child of the
                                // projectState collector. This way submitData's suspension does
                                // not block that collector.
                                lifecycle.coroutineScope.launch {
                                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                                        // Rubrics with no videos, or a null list, are dropped, so
                                        // no empty rows appear.
                                        viewModel.rubricWithViews
                                            .map { paging ->
                                                paging.filter { rubricPage ->
                                                    rubricPage.videos?.isNotEmpty() == true
                                                }.map<Rubric, Row> { rubricPage ->
                                                    ListRow(
                                                        HeaderItem(rubricPage.name),
                                                        ArrayObjectAdapter(VideoCardView()).apply {
                                                            // setItems with a null DiffCallback replaces the
                                                            // row's contents wholesale.
                                                            rubricPage.videos?.let { setItems(it, null) }
                                                        },
                                                    )
                                                }.insertHeaderItem(item = overviewRow)
                                            }
                                            .collectLatest { rubricsMapped ->
                                                rubricAdapter.submitData(rubricsMapped)
                                            }
                                    }
                                }

                                // Runs after the rows are wired up; the background loads on its
                                // own through Glide.
                                initializeBackground(project)
                            }
                        }
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        // Unregisters a pre-draw listener that never released itself, but only while its observer
        // is still alive. It also clears the shared state so a recreated view starts over.
        val listener = logoPreDrawListener
        val targetView = logoViewRef
        if (listener != null && targetView != null) {
            targetView.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(listener)
        }
        logoPreDrawListener = null
        logoViewRef = null
        logoImageReady = false
        // Cancels a pending fallback so it cannot run after the view is gone.
        view?.removeCallbacks(safetyStartRunnable)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume before the transition has started queues another fallback. The flag check in
        // the runnable turns every extra run into a no-op.
        if (!enterTransitionStarted) {
            view?.postDelayed(safetyStartRunnable, ENTER_TRANSITION_TIMEOUT_MS)
        }
    }

    // Starts the postponed enter transition even if the logo image never becomes ready.
    private val safetyStartRunnable = Runnable {
        // The flag is set even when the fragment is detached, so a detached fragment never tries
        // to start the transition again. The isAdded check keeps requireActivity from throwing.
        if (!enterTransitionStarted) {
            enterTransitionStarted = true
            if (isAdded) {
                requireActivity().startPostponedEnterTransition()
            }
        }
    }

    internal fun initializeBackground(project: OneTvProject) {
        // Uses the banner first and falls back to the poster image when the banner is empty. If
        // both are empty, the error drawable app_bg is what Glide shows when the load fails.
        var imageUrl = project.show.banner
        if (imageUrl.isEmpty()) {
            Log.d("No image in banner_url")
            imageUrl = project.show.image

            if (imageUrl.isEmpty()) {
                Log.d("No image in poster_url")
                imageUrl = ""
            }
        }

        val metrics = DisplayMetrics()
        // The display size sets the bitmap size that Glide decodes for the background.
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

        val width: Int = metrics.widthPixels
        val height = metrics.heightPixels
        // Works out to half the screen height, for example 1080 / 720 * 360 = 540.
        val scaledWidth: Int = (height / 720.0 * 360.0).toInt()
        Glide.with(requireActivity())
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .error(R.drawable.app_bg)
            .into(object : CustomTarget<Bitmap>(width, scaledWidth) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // coverBitmap must be set before palleteColor is first read, because the
                    // palette is built from it.
                    mController.coverBitmap = resource
                    mController.solidColor = palleteColor
                }

                // Nothing to release here; the controller keeps the bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    internal fun setupDetailsOverviewRow(project: OneTvProject): DetailsOverviewRow {
        // Reset so the pre-draw listener waits for this new poster request.
        logoImageReady = false
        val row = DetailsOverviewRow(project)
        // Shown until Glide delivers the poster. On failure it stays, because this CustomTarget
        // does not override onLoadFailed.
        row.imageDrawable = resources.getDrawable(R.drawable.default_background, null)

        // The poster is decoded at the project card's dimensions.
        val width = resources.getDimensionPixelSize(R.dimen.project_card_width)
        val height = resources.getDimensionPixelSize(R.dimen.project_card_height)

        Glide.with(requireActivity())
            .load(project.show.image)
            .centerCrop()
            .transform(RoundedCorners(resources.getDimension(R.dimen.lb_rounded_rect_corner_radius).toInt()))
            .error(R.drawable.default_background)
            .listener(object : RequestListener<Drawable> {
                // Marks the poster ready on failure too, so the transition is not held forever.
                // Returning false lets Glide carry on with its normal error handling.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    logoImageReady = true
                    return false
                }

                // Returning false lets the target below receive the drawable.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(object : CustomTarget<Drawable>(width, height) {
                // Swapping the row's image makes the bound overview row show the poster. The ready
                // flag is set only after that, so the next pre-draw pass lets the frame through
                // with the image in place.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    row.imageDrawable = resource
                    logoImageReady = true
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        // Slot 0 holds Watch and slot 1 holds Favourite. Calling set on an existing key replaces
        // that action, which the favourite collector relies on.
        val actionAdapter = SparseArrayObjectAdapter()
        val actionPresenterSelector = ClassPresenterSelector()
        // This presenter inflates a one-line action layout and shows only label1.
        actionPresenterSelector.addClassPresenter(Action::class.java, object : Presenter() {
            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                val button = LayoutInflater.from(parent.context)
                    .inflate(R.layout.lb_action_1_line, parent, false)
                return ViewHolder(button)
            }

            override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
                (viewHolder.view as Button).text = (item as Action).label1
            }

            override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
        })
        actionAdapter.setPresenterSelector(actionPresenterSelector)
        actionAdapter.set(0, Action(ACTION_WATCH, resources.getString(R.string.action_watch)))

        // The favourite action is offered only for projects that are not archived and whose type
        // is not "sports". Otherwise the actions adapter keeps just Watch.
        if (!isArchive && typeShow != "sports") {
            // Each call of this method starts one more collector in the lifecycle scope. It runs
            // while the lifecycle is at least CREATED.
            lifecycle.coroutineScope.launch {
                repeatOnLifecycle(
                    state = Lifecycle.State.CREATED,
                    block = {
                        viewModel.favoriteState.collectLatest { favoriteStatus ->
                        when (favoriteStatus) {
                            is LoadStatus.Success -> {
                                val favoriteState = favoriteStatus as LoadStatus.Success<*>
                                when (val isFavorite = favoriteState.data) {
                                    is Boolean -> {
                                        // Both labels keep the id ACTION_ADD_FAVORITE, so clicks
                                        // take the same branch in the action listener whichever
                                        // label is shown.
                                        if (isFavorite) {
                                            actionAdapter.set(
                                                1,
                                                Action(
                                                    ACTION_ADD_FAVORITE,
                                                    resources.getString(R.string.action_unfavorite)
                                                )
                                            )
                                        } else {
                                            actionAdapter.set(
                                                1,
                                                Action(
                                                    ACTION_ADD_FAVORITE,
                                                    resources.getString(R.string.action_favorite)
                                                )
                                            )
                                        }
                                    }

                                    else -> {}
                                }
                            }

                            else -> {}
                        }
                        }
                    }
                )
            }
        }

        row.setActionsAdapter(actionAdapter)

        return row
    }

    /**
     * Sets up the overview row presenter with a custom layout, colours and action handling. On
     * bind it also prepares the logo view as the shared element and installs the pre-draw gate for
     * the enter transition.
     */
    internal fun setupDetailsOverviewRowPresenter(): FullWidthDetailsOverviewRowPresenter {
        val detailsPresenter = DetailsDescriptionPresenter()
        val rowPresenter = object : FullWidthDetailsOverviewRowPresenter(detailsPresenter) {
            // Replaces the default overview layout with this fragment's own.
            override fun getLayoutResourceId(): Int = R.layout.small_fullwidth_details_overview

            override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
                super.onBindRowViewHolder(holder, item)

                val logoView = (holder as? FullWidthDetailsOverviewRowPresenter.ViewHolder)
                    ?.logoViewHolder
                    ?.view

                // Gives the logo view the shared-element name that the postponed enter transition
                // animates.
                logoView?.transitionName = "hero"
                logoView?.let { view ->
                    val layoutParams = view.layoutParams
                    // Pins the logo's current measured size into its layout params, so rebinding
                    // keeps its dimensions. This is skipped when the view has not been measured
                    // yet.
                    if (view.width > 0 && view.height > 0) {
                        layoutParams.width = view.width
                        layoutParams.height = view.height
                        view.layoutParams = layoutParams
                    }

                    val radius = view.resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                    view.clipToOutline = true
                    // Clips the logo to a rounded rectangle that matches the corners Glide applies
                    // to the poster.
                    view.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: android.graphics.Outline) {
                            outline.setRoundRect(0, 0, view.width, view.height, radius)
                        }
                    }

                    // At most one gate is installed, and only before the transition starts. Later
                    // rebinds add nothing.
                    if (logoPreDrawListener == null && !enterTransitionStarted) {
                        logoViewRef = view
                        // Holds drawing until the logo image is ready, then starts the shared element transition.
                        val listener = object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Returning false cancels this frame's draw, so drawing stays held
                                // frame after frame until the poster request finishes.
                                if (!logoImageReady) {
                                    return false
                                }
                                view.viewTreeObserver.removeOnPreDrawListener(this)
                                logoPreDrawListener = null
                                logoViewRef = null
                                if (!enterTransitionStarted) {
                                    enterTransitionStarted = true
                                    // Posting delays the start until after the frame this pass
                                    // lets through. isAdded guards requireActivity after detach.
                                    view.post {
                                        if (isAdded) {
                                            requireActivity().startPostponedEnterTransition()
                                        }
                                    }
                                }
                                return true
                            }
                        }
                        logoPreDrawListener = listener
                        view.viewTreeObserver.addOnPreDrawListener(listener)
                    }
                }
            }
        }

        rowPresenter.actionsBackgroundColor = resources.getColor(R.color.movie_detail_actions_background)
        rowPresenter.backgroundColor = resources.getColor(R.color.movie_detail_background)
        // Watch plays the project's last video, but only once the project has loaded. Favourite
        // changes the label at once and then asks the view model. A later favoriteState Success
        // then sets the label from its data.
        rowPresenter.onActionClickedListener = OnActionClickedListener { action ->
            if (action.id == ACTION_WATCH) {
                when {
                    (viewModel.projectState.value is LoadStatus.Success<*>) -> {
                        val project = (viewModel.projectState.value as LoadStatus.Success<*>).data as OneTvProject?
                        project?.getLastVideo()?.let {
                            PlayerActivity.play(
                                videoProvider = ChannelOneVideoProvider(
                                    video = (it as Video)
                                ),
                                context = requireContext()
                            )
                        }
                    }
                }
            } else if (action.id == ACTION_ADD_FAVORITE) {
                // Relies on the overview row being at adapter position 0 and on the favourite
                // action occupying slot 1.
                val details = rubricAdapter.get(0) as DetailsOverviewRow
                (details.actionsAdapter.get(1) as Action)
                    .label1 = resources.getString(R.string.action_unfavorite)

                (rubricAdapter.get(0) as DetailsOverviewRow).actionsAdapter.notifyItemRangeChanged(1, 1)

                viewModel.addFavoriteProject()
            }
        }

        return rowPresenter
    }

    /**
     * Fills the overview text from a OneTvProject. Any other item leaves the text views unchanged.
     */
    class DetailsDescriptionPresenter : AbstractDetailsDescriptionPresenter() {
        override fun onBindDescription(vh: ViewHolder, item: Any) {
            val project = item as? OneTvProject

            if (project != null) {
                vh.title.text = project.show.name
                vh.subtitle.text = project.getCategory()
                vh.body.text = project.show.description
            }
        }
    }

    /**
     * Inner so that it can read projectId and start activities from this fragment.
     */
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            when (item) {
                is ProjectVideo -> {
                    // Collects every ProjectVideo in the clicked row, including the clicked one,
                    // to pass as the up-next list.
                    val listProjectVideo =
                        ((row as ListRow).adapter as ArrayObjectAdapter).unmodifiableList<Any>().filter {
                            if (it is ProjectVideo) {
                                return@filter true
                            } else {
                                return@filter false
                            }
                        }

                    // The cast requires ProjectVideo items to be Video instances, and
                    // filterIsInstance keeps only those for up-next.
                    PlayerActivity.play(
                        videoProvider = ChannelOneVideoProvider(
                            video = (item as Video),
                            upNext = listProjectVideo.filterIsInstance<Video>()
                        ),
                        context = requireContext()
                    )
                }

                is ActionItem -> {
                    Log.d("ItemViewClickedListener", "${projectId} ${item.action}")
                    // Opens the list activity with the project id and the action item's value as
                    // the rubric.
                    val intent = Intent(context, ProjectVideoListActivity::class.java)
                    intent.putExtra("project", projectId)
                    intent.putExtra("rubric", item.action)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows placeholder rows until the first refresh settles, then switches to the real adapter
     * once. For example, NotLoading with size 0 keeps the shimmer, NotLoading with size 1 (just
     * the overview row) switches, and Error switches even when empty.
     */
    internal fun showRubricsShimmerUntilLoaded() {
        setAdapter(buildRubricsShimmerAdapter(rowLimit))
        // Captured by the listener below. Once it is true, later load-state changes return early,
        // although the listener stays registered.
        var hasRealRubricsAdapter = false

        rubricAdapter.addLoadStateListener { loadStates ->
            if (hasRealRubricsAdapter) return@addLoadStateListener

            val refreshState = loadStates.refresh
            val showRealRubrics = (refreshState is LoadState.NotLoading || refreshState is LoadState.Error) &&
                (rubricAdapter.size() > 0 || refreshState is LoadState.Error)

            if (showRealRubrics) {
                hasRealRubricsAdapter = true
                setAdapter(rubricAdapter)
            }
        }
    }

    /**
     * Builds SHIMMER_RUBRIC_ROWS rows of itemCount placeholders each; with a row_limit of 10 that
     * makes 3 rows of 10. Shadow and select effects are off so that placeholders do not react to
     * focus.
     */
    private fun buildRubricsShimmerAdapter(itemCount: Int): ArrayObjectAdapter {
        val listRowPresenter = CustomListRowPresenter().apply {
            shadowEnabled = false
            selectEffectEnabled = false
        }
        val mainAdapter = ArrayObjectAdapter(listRowPresenter)

        val shimmerPresenter = shimmerPresenter<VideoCardView>()

        repeat(SHIMMER_RUBRIC_ROWS) { rowIndex ->
            val rowAdapter = ArrayObjectAdapter(shimmerPresenter)
            // The items are the integers 0 to itemCount - 1 and serve only as something for the
            // shimmer presenter to bind.
            rowAdapter.setItems(List(itemCount) { it }, null)
            // Row ids are 0, 1 and 2, and each row has a single-space header.
            mainAdapter.add(
                ListRow(
                    rowIndex.toLong(),
                    HeaderItem(" "),
                    rowAdapter
                )
            )
        }

        return mainAdapter
    }

    companion object {
        /**
         * Action ids; the click listener branches on these, so they must stay distinct.
         */
        const val ACTION_WATCH = 3L
        const val ACTION_ADD_FAVORITE = 4L
        /**
         * How long, in milliseconds, safetyStartRunnable waits after onResume before starting the
         * transition when the poster has not released it.
         */
        const val ENTER_TRANSITION_TIMEOUT_MS = 3500L
        const val SHIMMER_RUBRIC_ROWS = 3
    }
}
