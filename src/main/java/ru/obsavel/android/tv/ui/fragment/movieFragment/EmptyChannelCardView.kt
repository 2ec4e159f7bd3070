/*
 * Reuses the parent presenter's view holder and only alters focus handling on the created view.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.custom.EmptyChannelFocusListener

/**
 * Карточка пустого канала: на API 26+ не получает фокус.
 */
class EmptyChannelCardView : ChannelCardView() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent).apply {
            // setFocusable(int) доступен только с API 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view?.focusable = View.NOT_FOCUSABLE
            }
            // The focus listener is set on every API level, so it applies even where the card can
            // still take focus.
            view?.onFocusChangeListener = EmptyChannelFocusListener
        }
    }
}
