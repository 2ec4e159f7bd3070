/*
 * Shows a TV details screen for one project: a header row with the project's picture, name,
 * category, description and a single watch action, followed by one horizontal row of video cards
 * per rubric. onActivityCreated finds the project by the intent's id and calls
 * initializeBackground, which starts a Glide load; when that load succeeds or fails, the header
 * row and rubric rows are built and the first batch of rubrics is requested. Further batches are
 * requested when the user selects a row near the bottom. updateDataAsync, setupRubricVideos and
 * the selection listener coordinate through the loading flag, rubricsLoaded, adapterItems and
 * lastRow. Card clicks either play a video after an age check or open the full video list of a
 * rubric.
 */
package ru.obsavel.android.tv.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SparseArrayObjectAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import ru.obsavel.android.AuthRepository
import ru.obsavel.android.dao.ProjectsMgr
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.TvProject
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.activity.ProjectVideoListActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.VideoCardView
import ru.obsavel.android.tv.ui.dialog.checkChannelOneAgeRestrict
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.PropertiesHelper

@AndroidEntryPoint
class ProjectDetailsFragment : Hilt_ProjectDetailsFragment() {

    /**
     * Created in onActivityCreated before anything reads it; receives the cover bitmap when the
     * background load succeeds.
     */
    private lateinit var mController: DetailsSupportFragmentBackgroundController
    private var mPresenterSelector: ClassPresenterSelector? = null
    private var mAdapter: ArrayObjectAdapter? = null
    @Inject
    lateinit var authRepository: AuthRepository

    /**
     * Replaced on every setupDetailsOverviewRow call; setDescriptionImage later swaps its drawable
     * from an async load, so it must be assigned before that call.
     */
    internal lateinit var detailsOverviewRow: DetailsOverviewRow

    private var mMetrics: DisplayMetrics? = null
    private var project: TvProject? = null

    private var projectsMgr: ProjectsMgr? = null
    /**
     * Maximum number of rubrics requested in one updateDataAsync batch; read from config in
     * onActivityCreated and 0 until then.
     */
    private var RUBRIC_LOADING_LIMIT = 0
    /**
     * Maximum number of video cards in one rubric row before an "all videos" item ends the row.
     */
    private var ROW_LIMIT = 0
    /**
     * Names of rubrics already requested, so each batch continues with rubrics not yet asked for.
     */
    lateinit var rubricsLoaded: MutableList<String?>
    /**
     * Rubric name to its row position in mAdapter, so a rubric shown again replaces its row
     * instead of adding a duplicate.
     */
    lateinit var adapterItems: MutableMap<String,Int?>
    /**
     * True from the moment a batch is requested until setupRubricVideos runs; while true,
     * updateDataAsync returns at once.
     */
    var loading = false
    /**
     * Incremented once per non-empty rubric row each time setupRubricVideos builds rows; only
     * checked for being below 1 to decide on the empty-category toast.
     */
    var loaded = 0
    /**
     * Set when a batch finds no rubric left to request; stops the selection listener from asking
     * for more.
     */
    var lastRow: Boolean = false
    var isSport: Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        projectsMgr = App.getProjectsMgr(requireActivity())

        mController = DetailsSupportFragmentBackgroundController(this)
        mController.enableParallax()

        // Both limits come from config and are parsed with !!; a missing or non-numeric value
        // throws here and the screen is not built.
        RUBRIC_LOADING_LIMIT = PropertiesHelper.getConfigValue(requireActivity(), "rubric_loading_limit")!!.toInt()
        ROW_LIMIT = PropertiesHelper.getConfigValue(requireContext(), "row_limit")!!.toInt()

        // A missing extra gives id 0; whatever id is used, a null project closes the activity
        // before any listener or row is set up.
        val projectId = requireActivity().intent.getIntExtra("project_id", 0)
        Log.d("id $projectId")
        project = projectsMgr!!.getProject(projectId)
        if (project == null) {
            Toast.makeText(requireContext(), "В настоящий момент этот проект недоступен", Toast.LENGTH_SHORT).show()
            requireActivity().finish()
            return
        }

        // Listeners are attached only after the project is known to exist, which is what lets them
        // dereference project with !!.
        onItemViewSelectedListener = ItemViewSelectedListener()
        onItemViewClickedListener = ItemViewClickedListener()

        initializeBackground(project?.banner)

    }

    /**
     * Uses the banner unless it is null or empty, then falls back to the project image. The
     * adapter and both tracking collections are reset before the load starts, so rows are built
     * only from the Glide callbacks. Both callbacks build the header row, then the rubric rows,
     * then request the first batch; only success also sets the cover bitmap. The load is sized to
     * the screen width by 600 pixels.
     */
    fun initializeBackground(_url: String?) {
        val url = _url.takeUnless{it.isNullOrEmpty()} ?: project?.image
        mMetrics = DisplayMetrics().also {
            requireActivity().windowManager.defaultDisplay.getMetrics(it)
        }
        val maxWidth = mMetrics!!.widthPixels
        val projectId = requireActivity().intent.getIntExtra("project_id", 0)

        adapterItems = mutableMapOf()
        rubricsLoaded = mutableListOf()
        setupAdapter()
        mController.enableParallax()

        Glide.with(requireActivity())
            .asBitmap()
            .load(url)
            .centerCrop()
            .error(R.drawable.app_bg)
            .into(object : CustomTarget<Bitmap?>(maxWidth, 600) {
                // Failure still builds the whole screen, just without a cover bitmap.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    setupDetailsOverviewRow()
                    setupRubricVideos()
                    updateDataAsync(projectId, true)
                }
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    mController.coverBitmap = resource
                    setupDetailsOverviewRow()
                    setupRubricVideos()
                    updateDataAsync(projectId, true)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

    }

    /**
     * Walks the rubrics in order, skipping ones already requested and ones with no videos and no
     * collections, and stops after RUBRIC_LOADING_LIMIT picks. Example with limit 2 and rubrics
     * A(5 videos), B(0 videos, no collections), C(3), D(1): the first call requests A and C, the
     * next requests D, and the third finds nothing and sets lastRow.
     */
    fun updateDataAsync(projectId: Int, lastVideo: Boolean) {
        if (loading) return
        val rubricsIds = mutableListOf<Int>()
        var count = 0
        for (rubric in project!!.rubrics) {
            if (rubricsLoaded.contains(rubric.name)) continue
            if (rubric.videosCount <= 0 && rubric.collections.isNullOrEmpty()) continue
            rubricsLoaded.add(rubric.name)
            rubricsIds.add(rubric.id)
            count++
            if (count >= RUBRIC_LOADING_LIMIT) break
        }
        // The flag is raised before the delayed request; setupRubricVideos is what lowers it
        // again.
        loading = true
        // The request is skipped when nothing was picked or when the last picked id is -1.
        if (rubricsIds.isNotEmpty() && rubricsIds.last() != -1) {
            // The request starts 500 ms later on the main looper. Its callback rebuilds rows on
            // the UI thread only while the fragment still has an activity that is not finishing.
            Handler(Looper.getMainLooper()).postDelayed({
                projectsMgr!!.loadVideosAsync(projectId, rubricsIds, 0) {
                    if (lastVideo) {
                        Log.d("loaded project with videos")
                        if (activity != null && !requireActivity().isFinishing) {
                            requireActivity().runOnUiThread {
                                setupRubricVideos()
                            }
                        }
                    }
                }
            }, 500)
        } else {
            // Nothing left to request: the toast appears only if no rubric row with videos has
            // been built so far.
            lastRow = true
            if (loaded < 1) Toast.makeText(requireActivity(), getString(R.string.category_no_content), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * DetailsOverviewRow items render with the full-width details presenter and ListRow items with
     * a plain row presenter; the fragment displays this adapter.
     */
    fun setupAdapter() {
        mPresenterSelector = ClassPresenterSelector().also {
            it.addClassPresenter(DetailsOverviewRow::class.java, setupDetailsOverviewRowPresenter())
            it.addClassPresenter(ListRow::class.java, ListRowPresenter())
        }
        mAdapter = ArrayObjectAdapter(mPresenterSelector!!)

        adapter = mAdapter!!
    }

    fun setupDetailsOverviewRow() {
        // Clearing keeps the header row at position 0 with rubric rows after it;
        // initializeBackground resets adapterItems before this runs, so stored positions start
        // fresh.
        mAdapter!!.clear()
        detailsOverviewRow = DetailsOverviewRow(project)
        // Shown until setDescriptionImage's load delivers the project image.
        detailsOverviewRow.imageDrawable = resources.getDrawable(R.drawable.default_background, null)
        setDescriptionImage()
        val adapter = SparseArrayObjectAdapter()
        adapter.presenterSelector = ClassPresenterSelector()
            .addClassPresenter(
                Action::class.java,
                object : Presenter() {
                    // Inflates a custom action button instead of the default Leanback action view.
                    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                        return ViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.lb_custom_button_action,
                                    parent, false
                                )
                        )
                    }

                    override fun onBindViewHolder(
                        viewHolder: ViewHolder,
                        item: Any?
                    ) {
                        viewHolder.view.isFocusableInTouchMode = true
                        val button: ImageView = viewHolder.view.findViewById(R.id.button)
                        val text: TextView = viewHolder.view.findViewById(R.id.text)
                        val textDark: TextView = viewHolder.view.findViewById(R.id.textDark)
                        // The first letter of the label is upper-cased using the default locale,
                        // e.g. "watch" becomes "Watch"; an empty label is left as is.
                        var local = (item as Action).label1.toString()
                        if (local.isNotEmpty()) {
                            local = local.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            }
                        }
                        text.text = local
                        textDark.text = local
                        // The two text views hold the same label; focus only swaps the button
                        // background and which of them is visible.
                        viewHolder.view.setOnFocusChangeListener { v, hasFocus ->
                            if (hasFocus) {
                                button.setImageResource(R.drawable.bg_white_button)
                                text.visibility = View.INVISIBLE
                                textDark.visibility = View.VISIBLE
                            } else {
                                button.setImageResource(R.drawable.bg_transparent_button)
                                textDark.visibility = View.INVISIBLE
                                text.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
                })
        // The only action, at key 0; its id is what the click listener compares with ACTION_WATCH.
        adapter[0] = Action(ACTION_WATCH.toLong(), resources.getString(R.string.action_watch_last))
        detailsOverviewRow.actionsAdapter = adapter
        mAdapter!!.add(detailsOverviewRow)
    }

    /**
     * Loads the project image at the card's pixel size and replaces the header drawable when
     * ready; on failure the drawable set beforehand stays.
     */
    fun setDescriptionImage() {
        val width: Int = resources.getDimensionPixelSize(R.dimen.project_card_width)
        val height: Int = resources.getDimensionPixelSize(R.dimen.project_card_height)
        Glide.with(requireActivity())
            .load(project!!.image)
            .centerCrop()
            .error(R.drawable.default_background)
            .into( object: CustomTarget<Drawable?>(width, height) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    detailsOverviewRow.imageDrawable = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
    fun setupDetailsOverviewRowPresenter(): FullWidthDetailsOverviewRowPresenter {
        val detailsPresenter = FullWidthDetailsOverviewRowPresenter(DetailsDescriptionPresenter())
        detailsPresenter.backgroundColor =
            resources.getColor(R.color.movie_detail_background)
        detailsPresenter.setActionsBackgroundColor(
            resources.getColor(R.color.movie_detail_actions_background)
        )
        // The watch action plays the project's last video after the age-restriction check and does
        // nothing when there is no last video; any other action just shows its text in a toast.
        detailsPresenter.onActionClickedListener = OnActionClickedListener { action ->
            if (action.id == ACTION_WATCH.toLong()) {
                val lastVideo = project!!.lastVideo
                if (lastVideo != null) {
                    checkChannelOneAgeRestrict(this, lastVideo, authRepository ) {
                        ProjectDetailsActivity.playVideo(requireActivity(), project!!, lastVideo, isSport)
                    }
                }
            } else {
                Toast.makeText(activity, action.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        return detailsPresenter
    }
    /**
     * The item is the object passed to DetailsOverviewRow, which is the project, so the cast
     * holds.
     */
    inner class DetailsDescriptionPresenter : AbstractDetailsDescriptionPresenter() {
        override fun onBindDescription(
            viewHolder: ViewHolder,
            item: Any
        ) {
            val channel = item as TvProject
            viewHolder.title.text = channel?.name
            viewHolder.subtitle.text = channel?.category
            viewHolder.body.text = channel?.description
        }
    }
    /**
     * Lowers the loading flag and rebuilds rows for every rubric, not only the newly loaded ones.
     * Each rubric must have a non-null video list, because both loops dereference it with !!.
     */
    fun setupRubricVideos() {
        loading = false
        if (project!!.rubrics.isNullOrEmpty()) return
        for (rubric in project!!.rubrics) {
            val listAdapter = ArrayObjectAdapter(VideoCardView())
            var count = 0
            for (video in rubric.videos!!) {
                // With ROW_LIMIT 10 and 15 videos, the row gets 10 cards plus one "all videos"
                // item. With exactly 10 videos the loop ends without reaching the else branch, so
                // no extra item is added.
                if (count < ROW_LIMIT) {
                    // Stamps the rubric and project ids onto the video object itself, so a clicked
                    // card carries its origin.
                    video.rubricId = rubric.id
                    video.projectId = project!!.id
                    listAdapter.add(video)
                    count++
                } else {
                    listAdapter.add(ActionItem(rubric.id.toString(), resources.getDrawable(R.drawable.all_project_videos)))
                    break
                }
            }
            // Rubrics whose video list is empty get no row.
            if (rubric.videos!!.isNotEmpty()) {
                loaded++
                val header = HeaderItem(rubric.name)
                // The stored position is clamped to the last row if the adapter has shrunk; e.g. a
                // stored 5 with size 4 replaces position 3.
                if (adapterItems.containsKey(rubric.name)) {
                    val index = adapterItems.get(rubric.name) ?: mAdapter!!.size()
                    mAdapter!!.replace(if (index >= mAdapter!!.size()) mAdapter!!.size() - 1 else index, ListRow(header, listAdapter))
                } else {
                    mAdapter!!.add(ListRow(header, listAdapter))
                    adapterItems[rubric.name] = mAdapter!!.size() - 1
                }
            }
        }
    }
    /**
     * Video cards go through the age check before playback. The "all videos" item opens the
     * rubric's full list, with the rubric id parsed back from the action string it was created
     * with.
     */
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            if (item is ProjectVideo) {
                checkChannelOneAgeRestrict(this@ProjectDetailsFragment, item, authRepository) {
                    ProjectDetailsActivity.playVideo(requireActivity(), project!!, item, isSport)
                }
            } else if (item is ActionItem) {
                val detailIntent =
                    Intent(context, ProjectVideoListActivity::class.java)
                detailIntent.putExtra("project", project!!.id)
                detailIntent.putExtra("rubric", item.action!!.toInt())
                detailIntent.putExtra("sport", false)
                startActivity(detailIntent)
            }
        }
    }
    /**
     * Requests the next batch when the selected row is one of the last two. For example, with six
     * rows (header plus five rubrics), selecting row 4 or 5 triggers it. Card titles are switched
     * to single-line marquee while selected.
     */
    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Load further rubrics once one of the last two rows gets selected
            val index = mAdapter?.indexOf(row!!)
            if (index!! >= mAdapter?.size()!! - 2 && !lastRow) {
                updateDataAsync(project!!.id, true)
            }
            if (itemViewHolder?.view is ImageCardView) {
                (itemViewHolder.view as ImageCardView).findViewById<TextView>(R.id.title_text).apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.MARQUEE
                    isSelected = true
                }
            }
        }
    }

    companion object {
        const val ACTION_WATCH = 3
        /**
         * Pattern of day, abbreviated month and four-digit year, formatted in the Russian locale.
         */
        @JvmField
        val TIME_FORMAT = SimpleDateFormat("d MMM yyyy", Locale("ru"))
    }
}
