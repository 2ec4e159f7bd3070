/*
 * Builds ChannelCardView holders whose view cannot take focus, then attaches
 * EmptyChannelFocusListener to that view.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.ChannelCardView

class EmptyChannelCardView : ChannelCardView() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val holder = super.onCreateViewHolder(parent)
        // The int overload of View.focusable exists only from API 26 (O), so older versions skip
        // this step and get only the listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.view?.focusable = View.NOT_FOCUSABLE
        }
        holder.view?.onFocusChangeListener = EmptyChannelFocusListener
        return holder
    }
}
