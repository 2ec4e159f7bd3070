/*
 * Supplies the content of BaseCardView for schedule items and project videos: title, caption,
 * image, size, badges and clickability. Each bind samples the clock into cachedNowMs. The image,
 * click and play-icon checks compare against that one snapshot, so they agree for a given card.
 * Captions combine a day word or a Russian day-month date with the start hour.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import androidx.leanback.widget.Presenter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.TimeUtil

class StreamCardView : BaseCardView() {

    /**
     * Clock snapshot taken at the start of each bind. Until the first bind it stays 0, so a sport
     * item with a positive begin time is treated as not yet started.
     */
    @JvmField
    var cachedNowMs: Long = 0L

    /**
     * Builds the caption from the start time. For example, a start tomorrow at 14:05 gives the
     * tomorrow string plus ", 14:05". Other days use the formatted date with its first character
     * lowercased in the Russian locale. Any exception is logged and yields an empty caption.
     */
    fun generateCaption(scheduleItem: ScheduleItem, res: Resources): String {
        return try {
            val timeSuffix = ", " + HOUR_FORMAT.format(scheduleItem.begin)
            when {
                TimeUtil.isToday(scheduleItem.begin) -> res.getString(R.string.today) + timeSuffix
                else -> {
                    val dateStr = DAY_FORMAT.format(scheduleItem.begin)
                    when {
                        TimeUtil.isTomorrow(scheduleItem.begin) -> res.getString(R.string.tomorrow) + timeSuffix
                        TimeUtil.isYesterday(scheduleItem.begin) -> res.getString(R.string.yesterday) + timeSuffix
                        else -> (dateStr.substring(0, 1).lowercase(Locale("ru")) + dateStr.substring(1)) + timeSuffix
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(e)
            ""
        }
    }

    override fun getCaption(item: Any, res: Resources): String {
        if (item !is ScheduleItem) return ""
        return generateCaption(item, res)
    }


    override fun getCardHeight(res: Resources): Int {
        return res.getDimensionPixelSize(R.dimen.stream_card_height)
    }

    override fun getCardWidth(res: Resources): Int {
        return res.getDimensionPixelSize(R.dimen.stream_card_width)
    }

    override fun getImage(item: Any): String? {
        if (item is ProjectVideo) return item.image
        if (item is ScheduleItem) return item.getPosterImage(Date(cachedNowMs))
        return ""
    }

    override fun getRootViewId(): Int = R.id.benchmark_sport_card

    override fun getTitle(item: Any, res: Resources): String {
        if (item is ScheduleItem) {
            // For example, sport "Football" and title "Final" give "Football. Final". Without a
            // sport, the caption falls back to the bare title or to an empty string.
            return item.sport?.title?.let { "$it. ${item.title}" } ?: item.title ?: ""
        }
        if (item is ProjectVideo) return item.title ?: ""
        return ""
    }

    override fun isClickable(item: Any): Boolean {
        // Dev mode makes every card clickable.
        if (SettingsRepository.instance.isDevMode) return true
        if (item !is ScheduleItem) return true
        // Sport items become clickable only after they have begun. Non-sport schedule items are
        // always clickable.
        return if (item.sport != null) item.begin.time < cachedNowMs else true
    }

    override fun isPlayIconVisible(item: Any): Boolean {
        if (item !is ScheduleItem) return false
        // Same rule as isClickable but without the dev-mode override, and non-schedule items never
        // show the icon.
        return if (item.sport != null) item.begin.time < cachedNowMs else true
    }

    override fun isSelected(item: Any): Boolean = false

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        cachedNowMs = System.currentTimeMillis()

        if (item is ScheduleItem) {
            val now = cachedNowMs
            // Both bounds are strict. For example, with begin 10:00 and end 12:00, a now of 11:00
            // is live, but exactly 10:00 is not.
            setLiveInteractiveBadge(
                viewHolder,
                isLive = now > item.begin.time && now < item.end.time,
                isInteractive = item.isInteractiveActive
            )

        }

        viewHolder.view.updateCardBackgroundColor(false)
        super.onBindViewHolder(viewHolder, item)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any, payloads: MutableList<Any>) {
        cachedNowMs = System.currentTimeMillis()
        viewHolder.view.updateCardBackgroundColor(false)
        // Delegates to the full bind, which samples the clock again and resets the background, so
        // payloads are ignored.
        onBindViewHolder(viewHolder, item)
    }

    companion object {
        /**
         * 24-hour hour without a leading zero, so 9:05 rather than 09:05.
         */
        var HOUR_FORMAT: DateFormat = SimpleDateFormat("H:mm", Locale("ru"))

        @JvmField
        val DAY_FORMAT = SimpleDateFormat("d MMMM", Locale("ru"))
    }
}
