/*
 * Shows the details screen of one film or series on a leanback TV layout: an overview row with
 * poster and action buttons, then episode, recommended, similar, same-director and cast rows.
 * onCreate builds the row adapter, starts collecting the view model's movie detail and asks it to
 * load the id from the activity's intent. Each non-null detail rebuilds the overview row, its
 * actions and the content rows, and may load a background image with a trailer behind the rows.
 * Rows stay ordered by numeric id through addListRow, and playEpisode and startPurchase decide
 * between playing and paying.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.app.SearchManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.media.MediaPlayerAdapter
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.util.UnstableApi
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.People
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.MovieBackgroundSettings
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.movie.MoviePlayerFactoryProvider
import ru.obsavel.android.tv.player.movie.trailer.MovieTrailerPlayerFactoryProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.SearchActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.activity.rebuild
import ru.obsavel.android.tv.ui.cardview.CastCardView
import ru.obsavel.android.tv.ui.cardview.EpisodeCardView
import ru.obsavel.android.tv.ui.cardview.MovieCoverCardView
import ru.obsavel.android.tv.ui.cardview.SimilarCardView
import ru.obsavel.android.tv.ui.custom.RatingView
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheck
import ru.obsavel.android.tv.ui.custom.navigateTo
import ru.obsavel.android.tv.ui.fragment.MainFragment
import ru.obsavel.android.tv.ui.presenter.CustomMovieDetailsPresenter
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.StringUtils
import ru.obsavel.android.util.TimeUtil

@UnstableApi
@AndroidEntryPoint
class MovieDetailsFragment @Inject constructor() : Hilt_MovieDetailsFragment() {

    /**
     * Row ids also set the display order, because addListRow sorts rows by id: details (800)
     * first, then season rows from 900 upward, then recommended, similar, director and cast rows.
     * Action ids are matched in the overview presenter's click listener.
     */
    companion object {
        const val ROW_DETAILS_ID = 800L
        const val ROW_SEASONS_ID = 900L
        const val ROW_RECOMMENDED_ID = 1000L
        const val ROW_SIMILAR_ID = 1200L
        const val ROW_FROM_DIRECTOR_ID = 1300L
        const val ROW_CAST_ID = 1400L
        const val ROW_AMEDIATEKA_ID = 1500L
        const val ACTION_WATCH_TRAILER = 1
        const val ACTION_WATCH = 2
        const val ACTION_SUBS = 3
        const val ACTION_SOON = 4
        const val ACTION_FAV = 5
        const val ACTION_RATING = 6
        const val ACTION_UNAVAILABLE = 7

        // Set by the player when a free episode ends: the screen then opens the purchase flow.
        private var purchaseWaiter = false

        /**
         * Only sets the shared flag; it is consumed in onStart of an instance that already has a
         * movie loaded, which then opens the purchase screen.
         */
        fun setPurchaseWaiter(wait: Boolean) {
            purchaseWaiter = wait
        }
    }

    val movieViewModel: MoviesViewModel by viewModels()

    @Inject lateinit var backgroundSettings: MovieBackgroundSettings

    @Inject lateinit var movieRepository: MovieRepository

    @Inject lateinit var ratingView: RatingView

    @Inject lateinit var userRepository: UserRepository

    /**
     * Computed once, on first read, from whatever cover bitmap the controller holds at that
     * moment, so it must only be read after coverBitmap is set, as initializeBackground does;
     * later backgrounds reuse this first color. When the palette finds no dark muted swatch, the
     * actions background color is used instead.
     */
    internal val palleteColor by lazy {
        Palette.Builder(mController.coverBitmap)
            .generate()
            .getSwatchForTarget(Target.DARK_MUTED)
            ?.rgb
            ?: requireContext().getColor(R.color.movie_detail_actions_background)
    }
    /**
     * Created in setupAdapter, which runs before any detail arrives; later code dereferences it
     * with !! and depends on that order. It is also the adapter the fragment displays.
     */
    internal var mAdapter: ArrayObjectAdapter? = null

    internal lateinit var movie: MovieDetail

    /**
     * Rows that went through addListRow, kept sorted by id and searched by id when a row is added
     * again.
     */
    var listRows = mutableListOf<Row>()

    /**
     * Created on first use and bound to this fragment; enableParallax makes the cover image shift
     * as the rows scroll.
     */
    internal val mController: DetailsSupportFragmentBackgroundController by lazy {
        DetailsSupportFragmentBackgroundController(this)
            .apply {
                enableParallax()
            }
    }

    class MovieDetailsOverviewLogoPresenter : DetailsOverviewLogoPresenter() {

        /**
         * Inflates the leanback logo view at the poster thumb size with center crop, so posters of
         * any size fill the same box.
         */
        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val imageView = LayoutInflater.from(parent.context).inflate(
                R.layout.lb_fullwidth_details_overview_logo,
                parent,
                false
            ) as ImageView

            val resources = parent.resources
            val width = resources.getDimensionPixelSize(R.dimen.movie_detail_thumb_width)
            val height = resources.getDimensionPixelSize(R.dimen.movie_detail_thumb_height)
            imageView.layoutParams =
                ViewGroup.MarginLayoutParams(width, height)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            return DetailsOverviewLogoPresenter.ViewHolder(imageView)
        }

        /**
         * The drawable comes from the overview row, which updatePoster fills asynchronously. Once
         * the row has an image, notifyOnBindLogo tells the full width overview presenter that the
         * logo is bound so it can lay it out; while there is no image nothing is reported.
         */
        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
            val row = item as DetailsOverviewRow
            (viewHolder.view as ImageView).setImageDrawable(row.imageDrawable)
            viewHolder as DetailsOverviewLogoPresenter.ViewHolder
            if (isBoundToImage(viewHolder, row)) {
                viewHolder.parentPresenter
                    ?.notifyOnBindLogo(viewHolder.parentViewHolder)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read as strings: "id" is parsed to the movie id, and a missing id gives 0.
        val extras = rebuild(requireActivity().intent.extras)
        val movieId = extras.getString("id")?.toInt() ?: 0

        // The adapter must exist before collection begins, because each detail emission writes
        // into mAdapter.
        setupAdapter()

        onItemViewClickedListener = ItemViewClickedListener()

        // Collection runs while the fragment is at least created, and collectLatest cancels the
        // handling of an older detail if a newer one arrives while it is still suspended.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                movieViewModel.movieDetail
                    .collectLatest { movieDetail ->

                        if (movieDetail == null) {
                            return@collectLatest
                        }

                        // Stored before any setup call, since every one of them reads movie.
                        movie = movieDetail

                        // Runs on each emission: the new overview row goes through addListRow, and
                        // when a row with the details id is already shown, the shown instance is
                        // the one kept.
                        setupDetailsOverviewRow()

                        // Rebuilds the actions of the row at index 0 from the current movie and
                        // adds or updates the content rows.
                        loadDirectorsJob()

                        // Opened with play_instant (a continue-watching card): the episode plays at once from its
                        // saved position, once, as handleMovieStatus does.
                        if (movieDetail.id == movieId && extras.getString("play_instant")?.toBooleanStrictOrNull() == true) {
                            // The false value is written into the same extras bundle this closure
                            // holds, so later emissions for the same id skip the branch; missing
                            // episode number and season both become 0.
                            extras.putString("play_instant", false.toString())
                            playEpisode(extras.getString("number")?.toIntOrNull() ?: 0, extras.getString("season")?.toIntOrNull() ?: 0, true)
                        }

                        // A background is only loaded with the trailer background setting on. With
                        // an HD trailer the image loads first and the trailer starts only once
                        // that image is ready; without one only the image is loaded.
                        val trailer = movieDetail.trailer
                        if (backgroundSettings.isTrailerBackgroundEnable() && trailer != null) {
                            if (trailer.hd != null) {
                                initializeBackground(movieDetail) {
                                    enablePlayer(trailer.hd!!)
                                }

                            //player off, bg on
                            } else if (backgroundSettings.isTrailerBackgroundEnable()) {
                                initializeBackground(movieDetail) {  }
                            }
                        } else if (backgroundSettings.isTrailerBackgroundEnable()) {
                            initializeBackground(movieDetail) {  }
                        }
                    }
            }
        }

        // Loading starts after the collector is set up, and the result comes back through
        // movieDetail.
        movieViewModel.loadMovieDetails(movieId)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Stops any trailer behind the rows and lets the screen sleep again whenever the screen is
        // paused.
        disablePlayer()
    }

    override fun onStart() {
        super.onStart()
        // The flag is only consumed once a movie is loaded; if details have not arrived yet it
        // stays set for a later start.
        if (purchaseWaiter && ::movie.isInitialized) {
            purchaseWaiter = false
            startPurchase()
        }

        // When the main screen asks for an update, the repository's movies are cleared and the
        // same id is loaded again, which reaches the same collector started in onCreate.
        if (MainFragment.isNeedUpdate) {
            val extras = rebuild(requireActivity().intent.extras)
            val movieId = extras.getString("id")?.toInt() ?: 0

            movieRepository.clearMovies()
            movieViewModel.loadMovieDetails(movieId)
        }
    }

    override fun onStop() {
        super.onStop()
        // The repository's shared details are cleared on stop; the screen shows the film its own view model loaded.
        movieViewModel.clearMovieDetails()
    }

    /**
     * Implementation of {@link OnItemViewClickedListener} that launches specific activities when
     * an item is selected.
     */
    private inner class ItemViewClickedListener : OnItemViewClickedListener {

        /**
         * Dispatches by card type; other item types are ignored.
         */
        override fun onItemClicked(
            viewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {

            when (item) {
                is Movie -> {
                    // A movie card opens another details screen for that movie.
                    MovieDetailsActivity.start(requireActivity(), item)
                }
                is People -> {
                    // A person card starts a search with the person's name as the query and their
                    // role in the "type" extra.
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra(SearchManager.QUERY, item.name)
                    intent.putExtra("type", item.role)
                    startActivity(intent, null)
                }
                is Episode -> {
                    // Episodes marked soon ignore the click. Free episodes ask first: confirming
                    // plays, the other choice opens purchase. Other episodes go straight to
                    // playEpisode, which checks access itself. Both paths require the episode to
                    // have a season.
                    if (item.isSoon) {
                        //nothing
                    } else if (item.isFree) {
                        DialogBuilder.showFreeConfirmDialog(
                            requireContext(),
                            { playEpisode(item.index, (item.season)!!) },
                            { startPurchase() },
                            (item).isAmediateka,
                            true
                        )
                    } else {
                        playEpisode(item.index, (item.season)!!)
                    }
                }
            }
        }
    }

    /**
     * Plays the trailer as background video: the glue goes to the controller, which shows it
     * behind the rows, and when the file ends the player is detached and the media adapter
     * released. Keep-screen-on is set on the activity window until disablePlayer clears it.
     */
    internal fun enablePlayer(uri: String) {
        val adapter = MediaPlayerAdapter(requireContext())
        val glue = PlaybackTransportControlGlue(
            requireContext(), adapter
        )
        mController.setupVideoPlayback(glue)
        adapter.setDataSource(uri.toUri())

        adapter.mediaPlayer.setOnCompletionListener {
            disablePlayer()
            adapter.release()
        }

        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Switches the background back to rows, detaches the glue by invoking the controller's
     * setupVideoPlayback with null, then clears keep-screen-on. It runs from onPause and on
     * playback completion, including when no video was ever set up.
     */
    private fun disablePlayer() {
        mController.switchToRows()
        // the controller has no public way to detach the playback glue
        val controller = DetailsSupportFragmentBackgroundController::class.java
        val setupVideoPlayback = controller.getDeclaredMethod(
            "setupVideoPlayback",
            PlaybackGlue::class.java
        )
        setupVideoPlayback.isAccessible = true
        setupVideoPlayback.invoke(mController, *arrayOf(null))

        requireActivity().window.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Maps row classes to presenters: overview rows to the custom details presenter, plain list
     * rows to CustomListRowPresenter, and MyRow rows to a variant with no zoom, the default list
     * select effect turned off and children not kept in the foreground.
     */
    private fun setupAdapter() {
        val selector = ClassPresenterSelector()

        val detailsPresenter = setupDetailsOverviewRowPresenter()

        selector.addClassPresenter(DetailsOverviewRow::class.java, detailsPresenter)
        selector.addClassPresenter(ListRow::class.java, CustomListRowPresenter())
        selector.addClassPresenter(MyRow::class.java, object : CustomListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE) {

            override fun isUsingDefaultListSelectEffect(): Boolean {
                return false
            }

            init {
                setKeepChildForeground(false)
            }
        })

        mAdapter = ArrayObjectAdapter(selector)

        adapter = mAdapter
        // Emptied so it matches the new, empty adapter.
        listRows.clear()
    }

    private fun setupDetailsOverviewRowPresenter(): CustomMovieDetailsPresenter {
        // The description presenter receives a callback that passes its tag and fragment to
        // navigateTo with this fragment.
        val presenter = CustomMovieDetailsPresenter(
            DetailsDescriptionPresenter(requireContext()) { tag, fragment ->
                navigateTo(this, tag, fragment)
            },
            MovieDetailsOverviewLogoPresenter()
        )
        presenter.setBackgroundColor(resources.getColor(R.color.movie_detail_background))
        presenter.setActionsBackgroundColor(resources.getColor(R.color.movie_detail_actions_background))
        // The overview starts in its small state and takes no part in the entrance transition.
        presenter.initialState = FullWidthDetailsOverviewRowPresenter.STATE_SMALL
        presenter.setParticipatingEntranceTransition(false)
        // Buttons are matched by the ids that setActionsAdapter assigned.
        presenter.setOnActionClickedListener { action ->
            when (action.id.toInt()) {
                ACTION_WATCH_TRAILER -> {
                    // The trailer button is only added when movie.trailerUrl is set, and this
                    // branch requires getTrailer to return non-null; its title becomes the film
                    // name, a period and the trailer label.
                    val trailer = movie.getTrailer()
                    trailer?.title = movie.name + ". " + getString(R.string.action_watch_trailer)
                    Analytics.sendEvent(AnalyticsState.Movie.ClickOnTrailer(movie.name ?: ""))
                    PlayerActivity.play(MovieTrailerPlayerFactoryProvider(trailer!!), requireContext())
                }
                ACTION_WATCH -> {
                    Analytics.sendEvent(AnalyticsState.Movie.Watch(movie.name ?: ""))
                    lifecycle.coroutineScope.launch {
                        // Watch starts episode 1 with season 0, so playEpisode finds it by number
                        // without a per-season lookup.
                        playEpisode(1, 0)
                    }
                }
                ACTION_SUBS -> startPurchase()
                ACTION_FAV -> {
                    lifecycleScope.launch {
                        toggleFavorite(action)
                    }
                }
                ACTION_RATING -> {
                    // Rating needs an authenticated account; otherwise a short toast asks to sign
                    // in.
                    if (!userRepository.isObsavelAuthenticated()) {
                        Toast.makeText(requireContext(), R.string.signin_needed_to_rating, Toast.LENGTH_SHORT).show()
                    } else {
                        ratingView.show(requireContext(), movie)
                    }
                }
                ACTION_UNAVAILABLE -> {
                    Toast.makeText(requireContext(), R.string.movie_unavailable, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // ACTION_SOON has no branch of its own, so the soon button ends here and
                    // toasts the action's text.
                    Toast.makeText(activity, action.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
        return presenter
    }

    /**
     * Row 0 is the details row, since it has the lowest id, and its actions are rebuilt from the
     * current movie before the content rows are set up. The final notify rebinds every row in the
     * adapter.
     */
    internal fun loadDirectorsJob() {
        if (mAdapter!!.size() > 0) {
            val overviewRow = mAdapter!!.get(0) as DetailsOverviewRow
            setActionsAdapter(overviewRow)
            setupSeasonsList()
            setupRecommendedMoviesList()
            setupSimilarMoviesList()
            setupFromDirectorList()
            setupMovieCastList()
        }
        mAdapter!!.notifyArrayItemRangeChanged(0, mAdapter!!.size())
    }

    /**
     * Loads the backdrop at the display size. The cover, the palette color and the follow-up
     * action are applied only when a bitmap arrives; on failure Glide passes the error drawable to
     * onLoadFailed, which this target does not override, so no trailer starts then.
     */
    private fun initializeBackground(movieDetail: MovieDetail, action: () -> Unit) {
        val imgUrl = movieDetail.background

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

        Glide.with(requireActivity())
            .asBitmap()
            .load(imgUrl)
            .centerCrop()
            .error(R.drawable.app_bg)
            .into(object : CustomTarget<Bitmap>(displayMetrics.widthPixels, displayMetrics.heightPixels) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mController.coverBitmap = resource
                    // This is the first read of palleteColor, and it comes after the bitmap has
                    // been set.
                    mController.solidColor = palleteColor
                    action()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Wraps the current movie in an overview row with the details id, gives it actions and a
     * poster, then hands it to addListRow.
     */
    internal fun setupDetailsOverviewRow() {

        val row = DetailsOverviewRow(movie).apply {
            id = ROW_DETAILS_ID
        }

        setActionsAdapter(row)

        updatePoster(row)

        addListRow(row)
    }

    /**
     * Blank posters return early and leave the row without an image. Others are center cropped to
     * the thumb size with the leanback corner radius, and a default drawable on error.
     */
    private fun updatePoster(row: DetailsOverviewRow) {
        val width = resources.getDimensionPixelSize(R.dimen.movie_detail_thumb_width)
        val height = resources.getDimensionPixelSize(R.dimen.movie_detail_thumb_height)

        if (movie.poster.isNullOrBlank()) return

        Glide.with(requireActivity())
            .load(movie.poster)
            .centerCrop()
            .transform(RoundedCorners(resources.getDimension(R.dimen.lb_rounded_rect_corner_radius).toInt()))
            .error(R.drawable.default_background)
            .into(object : CustomTarget<Drawable>(width, height) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    row.imageDrawable = resource
                    // Rebinding every row lets the logo presenter pick up the new drawable.
                    mAdapter?.notifyArrayItemRangeChanged(0, mAdapter!!.size())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    row.imageDrawable = placeholder
                }
            })
    }

    /**
     * Merges a row into the displayed list by id. A new id is added to listRows and sorted in. If
     * a list row with that id already exists, only its items are replaced, diffed by equality, and
     * the incoming row object is dropped; for other row types with an existing id nothing changes
     * in listRows.
     */
    fun addListRow(row: Row) {
        val existingRow = listRows.find { it.id == row.id }
        if (existingRow != null) {
            if (existingRow is ListRow) {
                val existingAdapter = existingRow.adapter
                if (existingAdapter is ArrayObjectAdapter && row is ListRow && row.adapter is ArrayObjectAdapter) {
                    val items = List(row.adapter.size()) { row.adapter.get(it) }
                    existingAdapter.setItems(items, object : DiffCallback<Any>() {
                        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

                        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
                    })
                }
            }
        } else {
            listRows.add(row)
            listRows.sortBy { it.id }
        }

        // The adapter is rebuilt from its current rows plus listRows, sorted by id; distinctBy
        // keeps the first of each id, and because current rows come first the shown instance wins.
        // Rows put into mAdapter by other helpers survive because they are among the current rows.
        val rowsAdapter = mAdapter!!
        val currentRows = List(mAdapter?.size() ?: 0) { mAdapter?.get(it) as? Row }
        val rows = (currentRows + listRows)
            .sortedBy { it?.id }
            .distinctBy { it?.id }
        rowsAdapter.setItems(rows, object : DiffCallback<Row>() {
            override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean = oldItem == newItem
        })
    }

    /**
     * Splits the list into chunks of size and folds a last chunk of at most minLast items into the
     * one before it. Example: 40 items with size 18 and minLast 4 give 18, 18, 4, then 18 and 22;
     * 41 items stay 18, 18, 5. A lone chunk is never merged, and an empty list gives no chunks.
     */
    fun <T> chunkedWithMinLast(list: List<T>, size: Int, minLast: Int): List<List<T>> {
        if (list.isEmpty()) return emptyList()

        val chunks = list.windowed(size, size, true).toMutableList()
        // a too short last chunk is merged into the previous one
        if (chunks.size > 1 && chunks.last().size <= minLast) {
            val last = chunks.removeAt(chunks.size - 1)
            chunks[chunks.size - 1] = chunks.last() + last
        }
        return chunks
    }

    /**
     * Buttons use a one-line text presenter. Each set uses key size() - 1: the first lands at -1,
     * the next at 0, then 1, so every key is new and buttons show in call order: the status button
     * when there is one, then trailer, favorite and rating.
     */
    private fun setActionsAdapter(row: DetailsOverviewRow) {
        val actionsAdapter = SparseArrayObjectAdapter().apply {
            val classPresenterSelector = ClassPresenterSelector()
            classPresenterSelector.addClassPresenter(Action::class.java, object : Presenter() {
                override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.lb_action_1_line, parent, false)
                    return ViewHolder(view)
                }

                override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
                    (viewHolder.view as TextView).text = (item as Action).label1
                }

                override fun onUnbindViewHolder(viewHolder: ViewHolder) {
                }
            })

            presenterSelector = classPresenterSelector
        }

        when (movie.status) {
            Movie.Status.open -> {
                // Open films show Watch; without access the button carries the subscribe id, so
                // clicking it opens purchase.
                val watchActionId = if (movie.purchase.access) ACTION_WATCH else ACTION_SUBS
                actionsAdapter.set(actionsAdapter.size() - 1, Action(watchActionId.toLong(), resources.getString(R.string.action_watch)))
            }
            Movie.Status.soon -> {
                // Soon films show the opening date when openTime is positive, otherwise a plain
                // soon label.
                val string = if (movie.openTime > 0) getString(R.string.action_watch_from, TimeUtil.SOON_DATE_FORMAT.format(Date(movie.openTime))) else getString(R.string.soon)
                actionsAdapter.set(actionsAdapter.size() - 1, Action(ACTION_SOON.toLong(), string))
            }
            Movie.Status.archive -> {
                actionsAdapter.set(actionsAdapter.size() - 1, Action(ACTION_UNAVAILABLE.toLong(), resources.getString(R.string.account_subs_cannot_change_title)))
            }
            else -> {}
        }

        if (movie.trailerUrl != null) {
            actionsAdapter.set(actionsAdapter.size() - 1, Action(ACTION_WATCH_TRAILER.toLong(), resources.getString(R.string.action_watch_trailer)))
        }

        //favorite button
        val string = if (movie.isFavorite == true) resources.getString(R.string.action_unfavorite) else resources.getString(R.string.action_favorite)
        actionsAdapter.set(actionsAdapter.size() - 1, Action(ACTION_FAV.toLong(), string))

        //rating button
        actionsAdapter.set(actionsAdapter.size() - 1, Action(ACTION_RATING.toLong(), resources.getString(R.string.action_rating)))

        row.actionsAdapter = actionsAdapter
    }

    /**
     * Episode numbers start at 1. Nothing happens when the movie has no episodes, and an exceeded
     * device limit shows an alert instead of playing.
     */
    internal fun playEpisode(episode: Int, season: Int, addTitle: Boolean = false) {
        val currentMovie = this.movie
        if (currentMovie.episodes.isNullOrEmpty()) return

        if (currentMovie.deviceExceeded) {
            DialogBuilder.showAlert(
                requireActivity(),
                getString(R.string.device_exceeded_title),
                getString(R.string.account_devices_text),
                false,
                null,
                null,
                false,
                true
            )
            return
        }

        // The episode is first found by number across the movie, and the method returns if it is
        // absent. With a positive season holding at least that many episodes, position episode - 1
        // of that season replaces it: episode 3, season 2 takes the third item of season 2.
        var currentEpisode = currentMovie.getEpisode(episode) ?: return

        if (season > 0 && currentMovie.getEpisodes(season).count() > episode - 1) {
            currentEpisode = currentMovie.getEpisodes(season)[episode - 1]
        }

        // Plays with full access or for a free episode, passing the requested number as
        // serialNumber and the chosen episode's own season and number; addTitle becomes
        // forcedContinueView. Otherwise purchase opens.
        if (currentMovie.purchase.access || currentEpisode.isFree) {
            MoviePlayerFactoryProvider(
                id = currentMovie.id,
                serialNumber = episode,
                forcedContinueView = addTitle,
                season = currentEpisode.season,
                number = currentEpisode.number
            )
                .let {
                    PlayerActivity.play(it, requireContext())
                }
        } else {
            startPurchase()
        }
    }

    private fun startPurchase() {

        // The payment type passed on to the purchase screen. A user whose obsavel subscription is
        // already active gets the plain amediateka type, anyone else gets the bundle. When no
        // subscription is available the type is NO_TYPE.
        val type = if (movie.purchase.isSubsAvailable()) {
            if (movie.purchase.isAmediateka()) {
                val user = userRepository.userDataStorage.getUser()
                if (user != null && user.obsavel.isActive) {
                    PaymentTransaction.Type.amediateka
                } else {
                    PaymentTransaction.Type.amediateka_bundle
                }
            } else {
                PaymentTransaction.Type.obsavel
            }
        } else {
            PaymentTransaction.Type.NO_TYPE
        }

        // The purchase screen receives the payment type, the movie id, and the same id as a string
        // under "channel".
        requireContext().startActivity(
            Intent(requireContext(), SubscribeStepsActivity::class.java)
                .apply {
                    putExtra("PAYMENT_TYPE", type)
                    putExtras(bundleOf("id" to movie.id, "channel" to movie.id.toString()))
                }
        )
    }

    private fun setupRecommendedMoviesList() {
        // The row only appears when the movie has recommended ids; the view model flow supplies
        // the cards, and addRow places them under the fixed row id.
        if (movie.recommendedIds.isNullOrEmpty()) return

        val rowsAdapter = mAdapter!!

        val headerItem = HeaderItem(getString(R.string.movie_detail_recommended).uppercase(Locale.ROOT))

        val movieFlow = movieViewModel.loadMoviesDetail(movie.recommendedIds!!, 10)

        addRow<SimilarCardView>(rowsAdapter, headerItem, requestCard = null, emptyItemsFlow = movieFlow, forceRowId = ROW_RECOMMENDED_ID)
    }

    private fun setupSimilarMoviesList() {
        // Same pattern as the recommended row, using the similar ids and the similar row id.
        if (movie.similarIds.isNullOrEmpty()) return

        val rowsAdapter = mAdapter!!

        val headerItem = HeaderItem(getString(R.string.movie_detail_similar).uppercase(Locale.ROOT))

        val movieFlow = movieViewModel.loadMoviesDetail(movie.similarIds!!, 10)

        addRow<SimilarCardView>(rowsAdapter, headerItem, requestCard = null, emptyItemsFlow = movieFlow, forceRowId = ROW_SIMILAR_ID)
    }

    private fun setupFromDirectorList() {

        val rowsAdapter = mAdapter!!

        val headerItem = HeaderItem(getString(R.string.movie_detail_from_director).uppercase(Locale.ROOT))

        // Searches by the directors string, empty when there are no people, and drops the current
        // movie from the results before addRowWithEmptyCheck receives the flow.
        val directorsMovieFlow = movieViewModel.loadDirectors(movie.people?.directorsAsString ?: "", 20)
            .map { movies -> movies.filter { it.id != movie.id } }

        addRowWithEmptyCheck<MovieCoverCardView>(rowsAdapter, headerItem, emptyItemsFlow = directorsMovieFlow, forceRowId = ROW_FROM_DIRECTOR_ID)
    }

    /**
     * Builds one cast row listing casts, then screenwriters, then directors, and adds it only when
     * at least one person exists.
     */
    private fun setupMovieCastList() {

        if (movie.people != null) {

            val moviesAdapter = ArrayObjectAdapter(CastCardView())
            var counter = 0 //skip header if empty

            movie.people?.casts?.forEach {
                moviesAdapter.add(it); counter += 1
            }
            movie.people?.screenwriters?.forEach {
                moviesAdapter.add(it); counter += 1
            }
            movie.people?.directors?.forEach {
                moviesAdapter.add(it); counter += 1
            }

            if (counter > 0) {

                val headerItem = HeaderItem(getString(R.string.movie_detail_from_casts).uppercase(Locale.ROOT))
                val peopleListRow = ListRow(ROW_CAST_ID, headerItem, moviesAdapter)
                addListRow(peopleListRow)
            }

        }
    }

    /**
     * Two layouts. A single season with more than 22 episodes is split into blocks by
     * chunkedWithMinLast, with row ids 900, 901 and on in iteration order and headers giving the
     * lowest and highest index. Otherwise, with at least two episodes and a status other than
     * archive, each season gets one row.
     */
    private fun setupSeasonsList()
    {
        if (movie.seasons.size == 1 && movie.episodesCount > 22) {

            val episodes = movie.episodes ?: listOf()
            val episodesChunked = chunkedWithMinLast(episodes, 18, 4)

            // The series order setting chooses ascending or reversed blocks; since ids follow
            // iteration order and rows are sorted by id, a reversed iterator puts the last block
            // first.
            val iterator = if (movieViewModel.settingsRepository.isDefaultOrderSeries()) {
                episodesChunked.iterator()
            } else {
                episodesChunked.asReversed().iterator()
            }

            var counter: Long = 0

            while (iterator.hasNext()) {

                val episodesSublist = iterator.next()

                val user = userRepository.userDataStorage.getUser()
                // Cards are told whether the user's subscription reports isKino; with no user the
                // value is false.
                val episodesAdapter = ArrayObjectAdapter( EpisodeCardView(user?.obsavel?.isKino() ?: false) )
                episodesSublist.forEach {
                    it.title = getString(R.string.episode) + " " + it.number
                    episodesAdapter.add(it)
                }
                val episodesListRow = ListRow(ROW_SEASONS_ID + counter, HeaderItem( getString(R.string.episode) + " " + episodesSublist.minBy { it.index }.index + "-" + episodesSublist.maxBy { it.index }.index ), episodesAdapter)
                addListRow(episodesListRow)
                counter += 1
            }
        } else if (movie.episodes!!.size > 1) {

            if (movie.status == Movie.Status.archive) {
                return
            }

            movie.getOrderedSeasons(movieViewModel.settingsRepository.isDefaultOrderSeasons()).forEach { seasonId ->

                val season = seasonId.toInt()
                // Counts this season's episodes for the header label.
                var episodesCount = movie.episodes!!.filter { it.season == season }.count()

                val user = userRepository.userDataStorage.getUser()
                val episodesAdapter = ArrayObjectAdapter(EpisodeCardView(user?.obsavel?.isKino() ?: false))

                movie.getEpisodes(season, movieViewModel.settingsRepository.isDefaultOrderSeries()).forEach {
                    it.title = getString(R.string.episode) + " " + it.number
                    episodesAdapter.add(it)
                }

                // With several seasons the header shows the season number and the count; with one
                // season only the count.
                val title =
                    if (movie.seasons.size > 1) {
                        "СЕЗОН " + season + " (" + StringUtils.getEpisodesCountLabel(resources, episodesCount) + ")"
                    } else {
                        StringUtils.getEpisodesCountLabel(resources, episodesCount)
                    }

                // Ids follow the seasons order setting: by default 900 + season; otherwise 900 +
                // seasons + 1 - season, so with 3 seasons season 3 gets 901 and season 1 gets 903,
                // placing the last season first. Offsets must stay below 100 to sort before the
                // recommended row.
                val episodesListRow = ListRow(
                    if (movieViewModel.settingsRepository.isDefaultOrderSeasons()) {
                        ROW_SEASONS_ID + season
                    } else {
                        ROW_SEASONS_ID + movie.seasons.size + 1 - season
                    },
                    HeaderItem(title),
                    episodesAdapter
                )
                addListRow(episodesListRow)
            }
        }
    }

}
