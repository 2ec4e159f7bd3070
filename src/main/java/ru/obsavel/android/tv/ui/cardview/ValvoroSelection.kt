package ru.obsavel.android.tv.ui.cardview

import ru.obsavel.android.dao.model.tv.Channel

internal data class ValvoroSelection(
    /** Выбранная передача витрины (текущая или ближайшая). */
    val program: Channel.ChannelSchedule,
    /**
     * true — показать как «Сейчас в эфире» (либо эфир идёт, либо ролик стартует
     * почти сразу после конца предыдущего эфира — короткий разрыв). false — показать «Следующая передача».
     */
    val asCurrent: Boolean,
)
