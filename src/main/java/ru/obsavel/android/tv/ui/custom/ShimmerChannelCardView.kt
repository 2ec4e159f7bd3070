/*
 * Channel card presenter for shimmer placeholders. Its views use ShimmerFocusListener for focus
 * changes and, from Android O on, are marked not focusable.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.ChannelCardView

internal class ShimmerChannelCardView() : ChannelCardView() {
    
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val vh = super.onCreateViewHolder(parent)
        // The integer focusable setter exists only from Android O, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vh.view?.focusable = View.NOT_FOCUSABLE
        }
        vh.view?.onFocusChangeListener = ShimmerFocusListener
        return vh
    }
}
