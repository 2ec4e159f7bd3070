/*
 * Orders project videos by air date, latest first, because o2 is compared against o1.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlin.comparisons.compareValues

import ru.obsavel.android.dao.model.tv.ProjectVideo

class ProjectVideoAirDateComparator : Comparator<ProjectVideo> {
    override fun compare(o1: ProjectVideo, o2: ProjectVideo): Int = compareValues(o2.airDate, o1.airDate)
}
