/*
 * Orders ad injections by ascending startTimestampMs, giving zero for equal start times.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.api.entries.AdInjection

class AdInjectionStartTimestampComparator : Comparator<AdInjection> {

    override fun compare(a: AdInjection, b: AdInjection): Int = compareValues(a.startTimestampMs, b.startTimestampMs)
}
