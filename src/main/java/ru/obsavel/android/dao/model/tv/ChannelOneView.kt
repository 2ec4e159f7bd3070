/*
 * Serializable, deletable record of one video viewing that turns the stored view time into a
 * percentage of the video's duration.
 */
package ru.obsavel.android.dao.model.tv

import java.io.Serializable
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.storage.ChannelOneViewsType

data class ChannelOneView(
    override val id: Int = 0,
    val name: String? = null,
    val showName: String? = null,
    val video: Video? = null,
    var view_time: Long = 0,
    var timestamp: Long = 0,
    val channelViewsType: ChannelOneViewsType
) : Serializable, DeletableCard {
    /**
     * The id comes from the data-class hashCode, so it changes whenever any field changes,
     * including the mutable view_time.
     */
    override fun getViewId(): String {
        return hashCode().toString()
    }

    fun getViewTime(): Long {
        // Multiplies by 1000 before comparing with video.duration; for example, view_time 30 gives
        // 30000.
        return view_time * 1000
    }

    fun getViewedPercentage(): Int {
        val v = video ?: return 0
        var res = 0
        if (v.duration > 0) {
            // For example, 30000 against a duration of 60000 gives 50; a zero duration leaves 0.
            res = ((getViewTime().toDouble() / v.duration.toDouble()) * 100).toInt()
        }

        // Values from 97 upward are shown as 100.
        if (res >= 97) {
            res = 100
        }

        return res
    }

    fun isFullViewed(): Boolean {
        // 96 already counts as fully viewed.
        return getViewedPercentage() > 95
    }
}
