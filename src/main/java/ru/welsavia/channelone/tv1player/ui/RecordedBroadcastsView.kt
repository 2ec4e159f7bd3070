/*
 * Shows recorded broadcasts as a horizontal RecyclerView strip with a date title above it, a
 * collapse button below it, and a pair of messages that replace the title when a recording may no
 * longer be watched. setPrograms loads the list only while the view is not visible and scrolls to
 * the newest entry; scrolling then retitles the strip whenever every visible item falls on one
 * date. D-pad keys are handled in dispatchKeyEvent, and because the target item may not be laid
 * out yet, pendingFocusRequest holds the wanted position until a scroll settles or that child
 * attaches. Orientation changes rebuild the spacing decoration and constraints, and the button
 * hides the view and posts VodListClosed on VodStateBus.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.VodState
import ru.welsavia.channelone.tv1player.ui.listeners.VisibilityChangeListener
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.VodStateBus
import ru.welsavia.channelone.tv1player.util.hide
import ru.welsavia.channelone.tv1player.util.isAndroidTV
import ru.welsavia.channelone.tv1player.util.show

class RecordedBroadcastsView @JvmOverloads constructor(
    context: Context,
    private var attrs: AttributeSet? = null,
    private var defStyleAttr: Int = 0,
    private var defStyleRes: Int = R.style.vtv_recorded_broadcasts_view
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val adapter = ProgramsListAdapter()
    /**
     * Formats the day without a leading zero, followed by the full month name in the Russian
     * locale; used for every title variant.
     */
    private val dateFormatter = SimpleDateFormat("d MMMM", Locale("ru", "RU"))
    private lateinit var programsList: RecyclerView
    private lateinit var titleTextView: TextView
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var button: ConstraintLayout
    private lateinit var vodDisableMessageTextViewBig: TextView
    private lateinit var vodDisableMessageTextViewSmall: TextView

    /**
     * Adapter position that should receive focus once its item view exists; -1 means nothing is
     * pending. Set by selectFirstElement and the left/right key handling, cleared by whichever of
     * the scroll-idle or attach listeners finds the view.
     */
    private var pendingFocusRequest = -1

    private var visibilityChangeListener: VisibilityChangeListener? = null

    /**
     * These three are filled by getAttributes and read by the title text size and by
     * switchOrientation's spacing decoration.
     */
    private var itemSpacing = 0
    private var firstItemSpacing = 0
    private var titleTextSize = 0f
    /**
     * Kept so switchOrientation can remove its previous decoration before adding a new one,
     * instead of stacking spacing on each rotation.
     */
    private var itemDecoration: ItemSpacingDecoration? = null

    init {
        // Must run first, because titleTextSize is applied to the text views just below.
        getAttributes()

        clipToPadding = false
        clipChildren = false

        // Inflated without attaching so it can get a generated id before addView; ConstraintSet
        // refers to children only by id. It starts unfocusable so D-pad focus stays in the list
        // until DOWN is pressed.
        button = LayoutInflater.from(context).inflate(R.layout.collapse_button_view, this, false) as ConstraintLayout
        button.id = View.generateViewId()
        addView(button)
        button.isFocusable = false

        titleTextView = TextView(context)
        titleTextView.id = View.generateViewId()
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        titleTextView.setTextColor(context.resources.getColor(android.R.color.white))
        titleTextView.setTypeface(null, Typeface.BOLD)

        vodDisableMessageTextViewBig = TextView(context)
        vodDisableMessageTextViewBig.id = View.generateViewId()
        vodDisableMessageTextViewBig.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        vodDisableMessageTextViewBig.setTextColor(context.resources.getColor(android.R.color.white))
        vodDisableMessageTextViewBig.setTypeface(null, Typeface.BOLD)
        vodDisableMessageTextViewBig.text = "У передачи истекли\nправа для просмотра в записи"
        vodDisableMessageTextViewBig.visibility = View.GONE

        vodDisableMessageTextViewSmall = TextView(context)
        vodDisableMessageTextViewSmall.id = View.generateViewId()
        // The single-argument setTextSize is in sp, unlike the pixel sizes used for the title and
        // the big message.
        vodDisableMessageTextViewSmall.setTextSize(16f)
        vodDisableMessageTextViewSmall.setTextColor(context.resources.getColor(android.R.color.white))
        vodDisableMessageTextViewSmall.text = "Выберите другую или включите прямой эфир"
        vodDisableMessageTextViewSmall.visibility = View.GONE

        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(titleTextView, params)

        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        vodDisableMessageTextViewBig.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        addView(vodDisableMessageTextViewBig, params)

        addView(vodDisableMessageTextViewSmall)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        programsList = RecyclerView(context, null)
        programsList.id = View.generateViewId()
        programsList.adapter = adapter
        programsList.layoutManager = layoutManager
        programsList.clipToPadding = false
        programsList.clipChildren = false
        if (isAndroidTV(context)) {
            programsList.addItemDecoration(ItemSpacingDecoration(context, 20, 17))
        } else {
            programsList.addItemDecoration(ItemSpacingDecoration(context, 14))
        }
        // The list only takes focus itself when none of its item views accepts it, so focus lands
        // on an item.
        programsList.descendantFocusability = FOCUS_AFTER_DESCENDANTS

        // Applies the current orientation's constraints and spacing decoration during
        // construction.
        switchOrientation(context.resources.configuration)

        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        programsList.layoutParams = params
        addView(programsList)

        programsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When a scroll settles, the pending item is normally laid out. If its holder is
                // still missing, one more lookup is posted after the next layout pass, and the
                // pending position is cleared only if that lookup finds it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingFocusRequest != -1) {
                    val holder = programsList.findViewHolderForAdapterPosition(pendingFocusRequest)
                    if (holder != null) {
                        holder.itemView?.requestFocus()
                        pendingFocusRequest = -1
                    } else {
                        programsList.post {
                            val holder2 = programsList.findViewHolderForAdapterPosition(pendingFocusRequest)
                            holder2?.itemView?.requestFocus()
                            holder2?.let {
                                pendingFocusRequest = -1
                            }
                        }
                    }
                }
            }

            // Collects the date part of every visible program. The title changes only when all of
            // them share one date, so a window spanning two days keeps the previous title. A
            // missing layout manager yields positions 0..0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPos = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastVisibleItemPos = layoutManager?.findLastVisibleItemPosition() ?: 0
                if (firstVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos != RecyclerView.NO_POSITION) {
                    val dates = HashSet<String>()
                    for (i in firstVisibleItemPos..lastVisibleItemPos) {
                        val item = adapter.getProgram(i)
                        val date = TimeUtils.extractDateIso8601(item.start_dt_iso8601)
                        dates.add(date)
                    }
                    if (dates.size == 1) {
                        val date = dates.first()
                        if (titleTextView.text != date) {
                            setTitle(date)
                        }
                    }
                }
            }
        })

        // Covers items that appear without a scroll-state change, such as after scrollToPosition
        // jumps: the first child attached at the pending position takes focus.
        programsList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (pendingFocusRequest != -1) {
                    val position = programsList.getChildAdapterPosition(view)
                    if (position == pendingFocusRequest) {
                        view.requestFocus()
                        pendingFocusRequest = -1
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        val leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics)
        val topTitleMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics).toInt()

        val set = ConstraintSet()
        // Cloning copies the constraints of the children already added, so every view must be
        // added before this point.
        set.clone(this)
        set.connect(titleTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(titleTextView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // Bottom-anchoring the title to the list top with a vertical bias of 1 keeps it right
        // above the list, topTitleMargin away, however tall the parent is.
        set.connect(titleTextView.id, ConstraintSet.BOTTOM, programsList.id, ConstraintSet.TOP)
        set.setMargin(titleTextView.id, ConstraintSet.BOTTOM, topTitleMargin)
        set.setVerticalBias(titleTextView.id, 1f)

        val topSmallMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics).toInt()
        set.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.BOTTOM, programsList.id, ConstraintSet.TOP)
        set.setMargin(vodDisableMessageTextViewSmall.id, ConstraintSet.BOTTOM, topSmallMargin)

        set.connect(vodDisableMessageTextViewBig.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(vodDisableMessageTextViewBig.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The big message is stacked on the small one, which sits 22dp above the list, so together
        // they take the title's place.
        set.connect(vodDisableMessageTextViewBig.id, ConstraintSet.BOTTOM, vodDisableMessageTextViewSmall.id, ConstraintSet.TOP)


        set.connect(programsList.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(programsList.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(programsList.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // In portrait the list is pinned only to the top with a 16dp gap. Otherwise it is pinned
        // to both top and bottom, which centres it vertically.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            set.setMargin(programsList.id, ConstraintSet.TOP, topMargin)
        } else {
            set.connect(programsList.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        // Both branches centre the button horizontally at the bottom; only the bottom margin
        // differs, 66dp on TV and 9dp elsewhere.
        if (isAndroidTV(context)) {
            set.connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(button.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            val buttonBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, resources.displayMetrics).toInt()
            set.setMargin(button.id, ConstraintSet.BOTTOM, buttonBottomMargin)
        } else {
            val buttonBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, resources.displayMetrics).toInt()
            set.connect(button.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.setMargin(button.id, ConstraintSet.BOTTOM, buttonBottomMargin)
            set.connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        set.applyTo(this)

        button.setOnClickListener {
            visibility = GONE
            VodStateBus.postVodState(VodState.VodListClosed)
            visibilityChangeListener?.onChanged(false)
        }
    }

    /**
     * Reads each dimension from the XML attributes, then from the default style, then from the
     * dimen resource. It runs again on each switchOrientation so resources for the new
     * configuration are picked up. The TypedArray is recycled once read.
     */
    private fun getAttributes() {
        context.obtainStyledAttributes(attrs, R.styleable.RecordedBroadcastsView, defStyleAttr, defStyleRes).apply {
            itemSpacing = getDimensionPixelSize(
                R.styleable.RecordedBroadcastsView_vod_item_spacing,
                resources.getDimensionPixelSize(R.dimen.vod_item_spacing)
            )
            firstItemSpacing = getDimensionPixelSize(
                R.styleable.RecordedBroadcastsView_vod_first_item_spacing,
                resources.getDimensionPixelSize(R.dimen.vod_first_item_spacing)
            )
            titleTextSize = getDimension(
                R.styleable.RecordedBroadcastsView_vod_title_text_size,
                resources.getDimension(R.dimen.vod_title_text_size)
            )
        }.recycle()
    }

    /**
     * Expects a yyyy-MM-dd string. Year and day-of-year are compared against today and against a
     * copy moved back one day. Because year is compared as well, the first day of a year correctly
     * counts the last day of the previous year as yesterday. A null parse result gives an empty
     * title.
     */
    private fun setTitle(date: String) {
        val origin = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dt: Date? = origin.parse(date)
        val today = Calendar.getInstance()
        val todayCompare = today.clone() as Calendar
        val yesterdayCompare = today.clone() as Calendar
        yesterdayCompare.add(Calendar.DAY_OF_YEAR, -1)
        val dateToCompare = Calendar.getInstance()
        if (dt != null) {
            dateToCompare.time = dt
        }
        val isToday = todayCompare[Calendar.YEAR] == dateToCompare[Calendar.YEAR]
                && todayCompare[Calendar.DAY_OF_YEAR] == dateToCompare[Calendar.DAY_OF_YEAR]
        val isYesterday = yesterdayCompare[Calendar.YEAR] == dateToCompare[Calendar.YEAR]
                && yesterdayCompare[Calendar.DAY_OF_YEAR] == dateToCompare[Calendar.DAY_OF_YEAR]
        val title = if (dt != null) {
            if (isToday) {
                "Сегодня, ${dateFormatter.format(dt)}"
            } else if (isYesterday) {
                "Вчера, ${dateFormatter.format(dt)}"
            } else {
                dateFormatter.format(dt)
            }
        } else {
            ""
        }
        titleTextView.text = title
    }

    /**
     * On TV the layout chosen at construction is kept for any configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (!isAndroidTV(context)) {
            switchOrientation(newConfig)
        }
    }

    // Focuses the last (most recent) item of the list
    fun selectFirstElement() {
        // With an empty adapter this is -1 and nothing happens. The focus request right after
        // scrolling only succeeds when the item is already laid out; otherwise the pending
        // position is picked up by the listeners.
        val lastItemIdx = (programsList.adapter?.itemCount ?: 0) - 1
        if (lastItemIdx >= 0) {
            pendingFocusRequest = lastItemIdx
            programsList.scrollToPosition(lastItemIdx)
            programsList.findViewHolderForAdapterPosition(pendingFocusRequest)?.itemView?.requestFocus()
        }
    }

    /**
     * The list itself stays visible; only the title and button give way to the two messages.
     */
    fun setProgramIsDisabled() {
        vodDisableMessageTextViewBig.show()
        vodDisableMessageTextViewSmall.show()
        titleTextView.hide()
        button.hide()
    }

    /**
     * The title is shown again only outside portrait, since portrait layouts keep it hidden
     * through switchOrientation.
     */
    fun releaseProgramIsDisabled() {
        vodDisableMessageTextViewBig.hide()
        vodDisableMessageTextViewSmall.hide()

        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            titleTextView.show()
        }
        button.show()
    }

    /**
     * Calls made while the strip is on screen are ignored, so the list a user is browsing is not
     * replaced under them.
     */
    fun setPrograms(programs: List<Program>) {
        if (visibility == View.VISIBLE) {
            return
        }
        adapter.apply {
            this.programs = programs
            notifyDataSetChanged()
        }
        if (programs.isNotEmpty()) {
            // The title starts at the last program's date, matching the scroll to that end below.
            setTitle(TimeUtils.extractDateIso8601(programs.last().start_dt_iso8601))
            // Posted so the scroll runs after the new data has been laid out. It reads
            // adapter.programs when it runs, not the argument.
            programsList.post {
                val lastItemIdx = adapter.programs.size - 1
                if (lastItemIdx >= 0) {
                    programsList.scrollToPosition(lastItemIdx)
                }
            }
        }
    }

    /**
     * Becoming visible focuses the newest item and reports true. INVISIBLE and GONE both report
     * false.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            selectFirstElement()
            visibilityChangeListener?.onChanged(true)
        } else {
            visibilityChangeListener?.onChanged(false)
        }
    }

    fun setVisibilityChangeListener(visibilityChangeListener: VisibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener
    }

    /**
     * Only key-down events are handled here; key-up and other actions go to default dispatch. If
     * the position of the focused view cannot be obtained, the exception is printed and the event
     * is dispatched normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val focusedView = programsList.findFocus()
            val count = programsList.adapter?.itemCount ?: 0
            var pos = try {
                programsList.getChildAdapterPosition(focusedView)
            } catch (e: Exception) {
                e.printStackTrace()
                return super.dispatchKeyEvent(event)
            }
            when (event.keyCode) {
                // DOWN makes the collapse button focusable and moves focus to it. UP makes it
                // unfocusable again and returns to the newest item, not to the one focused before.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    button.isFocusable = true
                    button.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    button.isFocusable = false
                    selectFirstElement()
                    return true
                }
                // With nothing focused in the list, RIGHT jumps to the newest item. Otherwise the
                // step grows as the key is held: repeats 0–4 move 1 with smooth scrolling, 5–14
                // move 3, 15–29 move 7, 30 and more move 15. The result is clamped to the last
                // index. Example: position 10 of 20 items at repeat 20 gives min(17, 19) = 17.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    var smooth = false
                    if (focusedView == null) {
                        if ((programsList.adapter?.itemCount ?: 0) > 0) {
                            selectFirstElement()
                        }
                        return true
                    } else {
                        when {
                            event.repeatCount < SMOOTH_SCROLL_REPEAT_THRESHOLD -> {
                                pos = Math.min(pos + 1, count - 1)
                                smooth = true
                            }
                            event.repeatCount < MEDIUM_THRESHOLD -> {
                                pos = Math.min(pos + MEDIUM_STEP, count - 1)
                            }
                            event.repeatCount < FAST_THRESHOLD -> {
                                pos = Math.min(pos + FAST_STEP, count - 1)
                            }
                            else -> {
                                pos = Math.min(pos + MAX_STEP, count - 1)
                            }
                        }
                        if (pos <= count - 1) {
                            if (smooth) {
                                programsList.smoothScrollToPosition(pos)
                            } else {
                                programsList.scrollToPosition(pos)
                            }
                            // Recorded before the direct focus attempt, so an item that is not yet
                            // laid out is focused by the listeners once it appears.
                            pendingFocusRequest = pos
                            programsList.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus()
                        }
                        return true
                    }
                }
                // Mirrors RIGHT, clamped at 0. With nothing focused it goes to the oldest item,
                // position 0, rather than the newest.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    var smooth = false
                    if (focusedView == null) {
                        if ((programsList.adapter?.itemCount ?: 0) > 0) {
                            programsList.smoothScrollToPosition(0)
                            pendingFocusRequest = 0
                            programsList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                        }
                        return true
                    } else {
                        when {
                            event.repeatCount < SMOOTH_SCROLL_REPEAT_THRESHOLD -> {
                                pos = Math.max(pos - 1, 0)
                                smooth = true
                            }
                            event.repeatCount < MEDIUM_THRESHOLD -> {
                                pos = Math.max(pos - MEDIUM_STEP, 0)
                            }
                            event.repeatCount < FAST_THRESHOLD -> {
                                pos = Math.max(pos - FAST_STEP, 0)
                            }
                            else -> {
                                pos = Math.max(pos - MAX_STEP, 0)
                            }
                        }
                        if (pos >= 0) {
                            if (smooth) {
                                programsList.smoothScrollToPosition(pos)
                            } else {
                                programsList.scrollToPosition(pos)
                            }
                            pendingFocusRequest = pos
                            programsList.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus()
                        }
                        return true
                    }
                }
                else -> {}
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Clears the list's bottom constraint first, so the portrait branch leaves the list pinned
     * only at the top. The decoration is rebuilt from freshly read attributes, and
     * invalidateItemDecorations forces item offsets to be recomputed. A null configuration is
     * treated like landscape.
     */
    fun switchOrientation(newConfig: Configuration?) {
        val set = ConstraintSet()
        set.clone(this)
        set.clear(programsList.id, ConstraintSet.BOTTOM)
        getAttributes()
        itemDecoration?.let {
            programsList.removeItemDecoration(it)
        }
        itemDecoration = ItemSpacingDecoration(
            context,
            itemSpacing,
            firstItemSpacing
        )
        programsList.addItemDecoration(itemDecoration!!)
        programsList.invalidateItemDecorations()
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Visibility set through the ConstraintSet is applied to the title by applyTo. This is
            // why releaseProgramIsDisabled keeps the title hidden in portrait.
            set.setVisibility(titleTextView.id, View.GONE)
            val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            set.setMargin(programsList.id, ConstraintSet.TOP, topMargin)
        } else {
            set.setVisibility(titleTextView.id, View.VISIBLE)
            set.connect(programsList.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        set.applyTo(this)
    }

    /**
     * Key-repeat counts at which the D-pad step switches from single smooth moves to jumps of 3, 7
     * and 15 positions.
     */
    companion object {
        private const val SMOOTH_SCROLL_REPEAT_THRESHOLD = 5
        private const val MEDIUM_THRESHOLD = 15
        private const val FAST_THRESHOLD = 30
        private const val MEDIUM_STEP = 3
        private const val FAST_STEP = 7
        private const val MAX_STEP = 15
    }

}
