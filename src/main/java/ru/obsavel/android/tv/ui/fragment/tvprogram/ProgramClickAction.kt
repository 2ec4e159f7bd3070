/*
 * Click callback that passes the row's schedule item to the handler; a row that is not a Program
 * fails the cast.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import ru.obsavel.android.dao.model.tv.ScheduleItem

private class ProgramClickAction(
    private val onProgramClick: (ScheduleItem) -> Unit,
    private val row: TvProgramRow
) : () -> Unit {
    override fun invoke() {
        onProgramClick((row as TvProgramRow.Program).item)
    }
}
