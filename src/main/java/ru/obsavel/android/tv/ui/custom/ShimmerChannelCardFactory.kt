/*
 * Creates channel-card presenters for placeholder rows whose card views cannot take focus.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.ChannelCardView

/**
 * Карточка канала-заглушка: не получает фокус.
 */
private object ShimmerChannelCardFactory : () -> Presenter {
    override fun invoke(): Presenter {
        return object : ChannelCardView() {
            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                val vh = super.onCreateViewHolder(parent)
                // The int overload of setFocusable exists only from API 26; older versions get
                // just the listener below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vh.view?.setFocusable(View.NOT_FOCUSABLE)
                }
                // Installed on every API level, including those where focusability stays
                // unchanged.
                vh.view?.setOnFocusChangeListener(EmptyChannelFocusListener)
                return vh
            }
        }
    }
}
