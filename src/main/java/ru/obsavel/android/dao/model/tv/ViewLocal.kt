/*
 * Locally stored record linking a video to a watched time, with identity and view id both derived
 * from id alone.
 */
package ru.obsavel.android.dao.model.tv

import java.io.Serializable
import ru.obsavel.android.dao.model.Deserializable

data class ViewLocal(
    override val id: Int = 0,
    val name: String? = null,
    val showName: String? = null,
    val video: ProjectVideo? = null,
    var view_time: Int = 0,
    var timestamp: Long = 0
) : Deserializable, Serializable, DeletableCard {
    override fun onParsed() {}
    /**
     * hashCode returns id, so this yields the id as text.
     */
    override fun getViewId(): String {
        return this.hashCode().toString()
    }

    /**
     * view_time as a truncated percent of video.duration, e.g. 50 of 200 gives 25; 97 or more
     * becomes 100, and a null video or zero duration gives 0.
     */
    val viewedPercentage: Int
        get() {
            if (video == null) return 0

            return if (video.duration > 0) {
                val progress = (view_time.toDouble() / video.duration.toDouble()) * 100
                if (progress < 97) {
                    progress.toInt()
                } else {
                    100
                }
            } else {
                0
            }
        }

    /**
     * Because the percent is truncated, 95.9 still counts as unfinished and 96 does not.
     */
    fun isFullViewed() = viewedPercentage > 95

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact class and id are compared, so records differing in time or video still
        // match.
        return if (other == null || ViewLocal::class.java != other.javaClass) false
        else id == (other as ViewLocal).id
    }

    override fun hashCode(): Int {
        return id
    }
}
