package ru.obsavel.android.tv.ui.presenter

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import ru.obsavel.android.tv.ui.custom.GridRowPresenter

/**
 * Вариант [GridRowPresenter], который при каждом bind'е разворачивает строку
 * и помечает её выбранной, не вызывая при этом OnItemViewSelectedListener.
 *
 * [skipListenerDispatch] на время такого служебного выделения подавляет
 * передачу события слушателю.
 */
class DynamicGridRowPresenter(
    focusZoomFactor: Int = 2,
) : GridRowPresenter(focusZoomFactor) {

    /** Подавить вызов OnItemViewSelectedListener. True на время re-bind'а. */
    var skipListenerDispatch: Boolean = false

    override fun dispatchItemSelectedListener(
        viewHolder: RowPresenter.ViewHolder,
        selected: Boolean,
    ) {
        // While the flag is set, selection changes still update the view but reach no listener.
        if (skipListenerDispatch) return
        super.dispatchItemSelectedListener(viewHolder, selected)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        val lvh = holder as ListRowPresenter.ViewHolder
        // Expanding happens before selecting so the row is shown in its expanded form when marked
        // selected.
        if (!lvh.isExpanded) {
            setRowViewExpanded(lvh, true)
        }
        // Помечаем строку выбранной; слушатель при этом не вызывается,
        // чтобы служебное выделение не выглядело как действие пользователя.
        skipListenerDispatch = true
        // The finally block resets the flag even if selection throws, so later real selections are
        // never swallowed.
        try {
            setRowViewSelected(lvh, true)
        } finally {
            skipListenerDispatch = false
        }
    }
}
