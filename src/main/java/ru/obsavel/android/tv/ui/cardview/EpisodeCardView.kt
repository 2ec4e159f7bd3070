/*
 * Fills an episode card: the title, image and selection come from the item read as a Video, and
 * the caption from the item read as an Episode.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.tv.R

/**
 * Card of a series episode. [hasKino]: the user's subscription opens every episode; without it an
 * episode that is not free says so in its caption.
 */
class EpisodeCardView(private val hasKino: Boolean) : BaseCardView() {

    constructor() : this(false)

    override fun getTitle(item: Any, res: Resources): String = (item as Video).title ?: ""

    override fun getCaption(item: Any, res: Resources): String? {
        val episode = item as Episode
        // Order matters: an upcoming episode says so even with a subscription or when free. Only
        // after that does a paid episode without a subscription show the subscription caption;
        // otherwise the caption is the episode's name.
        return when {
            episode.isSoon -> res.getString(R.string.card_episode_soon)
            !hasKino && !episode.isFree -> res.getString(R.string.card_episode_by_subscription)
            else -> episode.name
        }
    }

    override fun getImage(item: Any): String? = (item as Video).image

    override fun isSelected(item: Any): Boolean = (item as Video).isCurrent
}
