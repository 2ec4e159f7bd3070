/*
 * Builds a schedule card from a Channel.ChannelSchedule. Every method casts the item, so this
 * presenter must only be given schedule entries. The current entry is shown as selected.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.obsavel.android.dao.model.tv.Channel

/** Card of a programme of a channel's schedule: its cover, name and air time. */
class ChannelScheduleCardView() : BaseCardView() {

    /** The int argument is ignored; this builds the same card as the no-argument constructor. */
    constructor(@Suppress("UNUSED_PARAMETER") i: Int) : this()

    override fun getTitle(item: Any, res: Resources): String = (item as Channel.ChannelSchedule).label ?: ""

    /** "H:mm – H:mm", or the start alone when the end is unknown; null with no start. */
    override fun getCaption(item: Any, res: Resources): String? {
        val schedule = item as Channel.ChannelSchedule
        val start = schedule.start ?: return null
        // start and end are epoch milliseconds, shown in the device's time zone: a start of 1:05
        // gives "1:05", and with an end of 2:30 the caption becomes "1:05 – 2:30".
        val end = schedule.end ?: return TIME_FORMAT.format(Date(start))
        return TIME_FORMAT.format(Date(start)) + " – " + TIME_FORMAT.format(Date(end))
    }

    override fun getImage(item: Any): String? = (item as Channel.ChannelSchedule).cover

    override fun isSelected(item: Any): Boolean = (item as Channel.ChannelSchedule).isCurrent

    companion object {
        private val TIME_FORMAT = SimpleDateFormat("H:mm", Locale("ru"))
    }
}
