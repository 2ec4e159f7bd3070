/*
 * Binds a schedule entry to onItemSelected so a card click can pass it on as a no-argument action.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import ru.obsavel.android.dao.model.tv.Channel

internal class SelectScheduleAction(
    private val onItemSelected: (Channel.ChannelSchedule) -> Unit,
    private val item: Channel.ChannelSchedule,
) : () -> Unit {
    override fun invoke() = onItemSelected(item)
}
