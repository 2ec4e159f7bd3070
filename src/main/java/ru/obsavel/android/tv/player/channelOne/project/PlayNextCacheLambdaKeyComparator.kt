/*
 * Sorts map entries with non-null values by ascending integer key, ignoring the values.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlin.comparisons.compareValues

class PlayNextCacheLambdaKeyComparator : Comparator<Map.Entry<Int, Any>> {
    override fun compare(o1: Map.Entry<Int, Any>, o2: Map.Entry<Int, Any>): Int = compareValues(o1.key, o2.key)
}
