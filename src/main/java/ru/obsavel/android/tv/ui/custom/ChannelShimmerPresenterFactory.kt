/*
 * Builds channel card presenters for placeholder rows: each invoke returns a new ChannelCardView
 * subclass whose views get EmptyChannelFocusListener and, on API 26 and later, are made not
 * focusable.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup

import ru.obsavel.android.tv.ui.cardview.ChannelCardView

internal object ChannelShimmerPresenterFactory : () -> ChannelCardView {
    override fun invoke(): ChannelCardView =
        object : ChannelCardView() {
            override fun onCreateViewHolder(group: ViewGroup): ViewHolder {
                val viewHolder = super.onCreateViewHolder(group)
                // setFocusable(int) is only available from API 26
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    viewHolder.view?.setFocusable(View.NOT_FOCUSABLE)
                }
                viewHolder.view?.setOnFocusChangeListener(EmptyChannelFocusListener)
                return viewHolder
            }
        }
}
