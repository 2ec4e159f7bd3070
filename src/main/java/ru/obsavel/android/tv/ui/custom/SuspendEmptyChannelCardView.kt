/*
 * Builds ChannelCardView holders that are marked not focusable on API 26 and up, and puts
 * EmptyChannelFocusListener on the view on every version.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.ChannelCardView

class SuspendEmptyChannelCardView : ChannelCardView() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val holder = super.onCreateViewHolder(parent)
        // The int focusable setter appeared in API 26 (O), so below that only the listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.view?.focusable = View.NOT_FOCUSABLE
        }
        holder.view?.onFocusChangeListener = EmptyChannelFocusListener
        return holder
    }
}
