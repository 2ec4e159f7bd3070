/*
 * Orders news videos by views, highest first, because the arguments are swapped before comparing.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlin.comparisons.compareValues

import ru.obsavel.android.dao.model.tv.NewsVideo

class NewsVideoViewsComparator : Comparator<NewsVideo> {
    override fun compare(o1: NewsVideo, o2: NewsVideo): Int = compareValues(o2.views, o1.views)
}
