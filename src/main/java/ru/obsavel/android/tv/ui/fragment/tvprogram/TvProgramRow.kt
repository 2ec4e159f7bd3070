/*
 * Flat row model for the programme list that mixes programme rows with day-divider rows. Keys
 * carry a kind prefix, so a divider key never equals a programme key.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import ru.obsavel.android.dao.model.tv.ScheduleItem

sealed class TvProgramRow {
    abstract val key: String

    data class Divider(
        val dayLabel: String,
        val afterProgramKey: String
    ) : TvProgramRow() {
        /**
         * The key is built from the programme the divider follows, so two dividers after the same
         * programme would share a key.
         */
        override val key: String
            get() = "divider-$afterProgramKey"
    }

    data class Program(
        val ui: ProgramUi,
        val item: ScheduleItem
    ) : TvProgramRow() {
        override val key: String
            get() = "program-${item.id}"
    }
}
