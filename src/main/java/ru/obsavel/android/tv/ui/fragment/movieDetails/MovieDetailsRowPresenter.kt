/*
 * List rows whose select-level change handler does nothing, replacing the inherited reaction to
 * selection changes.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.RowPresenter
import ru.obsavel.android.tv.ui.CustomListRowPresenter

class MovieDetailsRowPresenter : CustomListRowPresenter() {
    override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder) {
        // Not fade
    }
}
