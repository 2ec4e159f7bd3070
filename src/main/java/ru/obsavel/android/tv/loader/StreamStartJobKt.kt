/*
 * Holds helpers shared by the stream launchers. searchScheduleItem picks the schedule entry airing
 * now. executeSport starts PlaybackOverlayActivity for a sport stream directly on the calling
 * thread, filling the same extras as StreamStartJob plus a Sport flag. It takes ads from the
 * current item and appends the schedule to the activity's shared list after preparePlayback.
 */
@file:JvmName("StreamStartJobKt")

package ru.obsavel.android.tv.loader

import android.content.Intent
import androidx.fragment.app.Fragment
import java.util.Date
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.CustomVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity

fun searchScheduleItem(scheduleItems: List<ScheduleItem>?): ScheduleItem? {
    val date = Date()
    if (scheduleItems != null) {
        for (item in scheduleItems) {
            // Both bounds are inclusive and the first match in list order wins; an item ending
            // exactly at the current instant still matches. A null or empty list, or no covering
            // item, gives null.
            if (item.begin.compareTo(date) <= 0 && item.end.compareTo(date) >= 0) {
                return item
            }
        }
    }
    return null
}

fun Fragment.executeSport(
    channelId: Int = 0,
    url: String,
    schedule: List<ScheduleItem>,
) {
    val intent = Intent(requireContext(), PlaybackOverlayActivity::class.java)
    intent.putExtra("STATISTIC", true)
    val video = CustomVideo(url)
    video.duration = -1
    video.title = getString(R.string.menu_stream)
    PlaybackOverlayActivity.Companion.preparePlayback()
    for (sch in schedule)
        PlaybackOverlayActivity.Companion.schedule.add(sch)
    val item = searchScheduleItem(schedule)
    val commercials = item?.attachment?.commercials
    val adsCategoryCode = item?.adCategoryCode
    if (commercials != null) {
        val ads = ArrayList<String>()
        commercials.pre?.let {
            ads.addAll(it)
        }
        commercials.pre_extra?.let {
            ads.addAll(it)
        }
        intent.putStringArrayListExtra("ads", ads)
        intent.putExtra("adsCategoryCode", adsCategoryCode)
    }

    intent.putExtra("Video", video)
    intent.putExtra("Stream", true)
    intent.putExtra("Orbit4", SettingsRepository.getInstance()!!.orbit4Stream)
    intent.putExtra("ChannelSchedule", channelId)
    intent.putExtra("Sport", true)
    startActivity(intent)
}
