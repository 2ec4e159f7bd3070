/*
 * Supplies a new ChannelScheduleCardView, built with argument 0, on each call.
 */
package ru.obsavel.android.tv.ui.custom

import ru.obsavel.android.tv.ui.cardview.ChannelScheduleCardView

val ChannelSchedulePresenterFactory: () -> ChannelScheduleCardView = {
    ChannelScheduleCardView(0)
}
