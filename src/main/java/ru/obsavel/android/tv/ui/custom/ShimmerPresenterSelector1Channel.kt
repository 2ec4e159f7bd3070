/*
 * Channel card presenter whose views cannot take focus on API 26 and above and always get
 * EmptyChannelFocusListener attached.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup
import ru.obsavel.android.tv.ui.cardview.ChannelCardView

class ShimmerPresenterSelector1Channel : ChannelCardView() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return super.onCreateViewHolder(parent).apply {
            // The int focusable setter exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view?.focusable = View.NOT_FOCUSABLE
            }
            view?.onFocusChangeListener = EmptyChannelFocusListener
        }
    }
}
