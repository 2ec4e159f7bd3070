/*
 * Builds the overlay title from the factory's current item according to the overlay settings. It
 * writes that title to the glue holder, reports the change and then asks nextRowProvider to load
 * the next row. The EPG-only setting uses the item's badge, and full mode uses its title. Both
 * pair the name with generateProgramTitle over the item's epg start and end.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import java.util.Date
import ru.obsavel.android.tv.player.PlayerActivity

internal class TitleUpdateNextRowCollector(
    private val factory: StreamFactory,
    private val playerActivity: PlayerActivity,
    private val thisApply: GlueTitleHolder,
) {
    suspend operator fun invoke(it: Unit) {
        playerActivity.apply {
            var _title = ""
            // EPG-only is checked first, so it wins when both flags are set; with neither flag set
            // the title stays empty.
            if (settingsRepository.config.playerOverlayEpgOnly) {
                // An empty badge gives an empty title. epg must split on ":" into exactly two
                // parts, so "x:y" works and "x:y:z" keeps the empty title.
                _title = if (factory._item.badge.isEmpty()) ""
                else
                    factory._item.epg.split(":").let { timeStartEnd ->
                        if (timeStartEnd.size == 2)
                            "${factory._item.badge} - ${
                                generateProgramTitle(
                                    programTitle = factory._item.badge,
                                    currentDate = Date().time,
                                    timeZone = settingsRepository.config.getTimezone().toInt(),
                                    programTimeStart = timeStartEnd[0],
                                    programTimeEnd = timeStartEnd[1]
                                )}"
                        else _title
                    }
            } else if (settingsRepository.config.playerOverlayFull) {
                // Same rules as the EPG-only branch, but with the item's title in place of its
                // badge.
                _title = if (factory._item.title.isEmpty()) ""
                else
                    factory._item.epg.split(":").let { timeStartEnd ->
                        if (timeStartEnd.size == 2)
                            "${factory._item.title} - ${
                                generateProgramTitle(
                                    programTitle = factory._item.title,
                                    currentDate = Date().time,
                                    timeZone = settingsRepository.config.getTimezone().toInt(),
                                    programTimeStart = timeStartEnd[0],
                                    programTimeEnd = timeStartEnd[1]
                                )}"
                        else _title
                    }
            }

            // The title is assigned before notifyTitleChanged so the notification carries the new
            // value.
            thisApply.title = _title
            thisApply.notifyTitleChanged()
            nextRowProvider.upNextLoad()
        }
    }
}
