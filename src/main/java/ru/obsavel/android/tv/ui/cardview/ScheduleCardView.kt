/*
 * Supplies the title, caption, image and selection state for schedule items shown as cards. Every
 * override casts the untyped item to ScheduleItem, so any other item type throws
 * ClassCastException.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import java.util.Date
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.util.StringUtils

class ScheduleCardView: BaseCardView() {

    override fun getTitle(item: Any, resource: Resources): String {
       item as ScheduleItem
        // With a sport title, the result reads "Sport. Title", as in "Football. Final". Otherwise
        // it is the item title, or an empty string when that is null.
        return if (item.sport?.title != null) "${item.sport!!.title}. ${item.title}" else item.title ?: ""
    }

    override fun getCaption(item: Any, resources: Resources): String {
        item as ScheduleItem
        return StringUtils.getFormattedDate(item.begin)
    }

    override fun getImage(item: Any): String? {
        item as ScheduleItem
        // A sport event that has not begun uses a thumbnail keyed by channelId plus one as text,
        // so channel 0 looks up "1". Started or non-sport items use the poster.
        return if (item.begin >= Date() && item.sport != null) ChannelOneApiClient.SPORT_THUMB_URL[(item.channelId+1).toString()] else item.poster
    }

    override fun isPlayIconVisible(item: Any): Boolean {
        return false
    }

    override fun isSelected(item: Any): Boolean {
        return (item as ScheduleItem).isCurrent
    }
}
