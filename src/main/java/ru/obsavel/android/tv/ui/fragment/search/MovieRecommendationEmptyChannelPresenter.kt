/*
 * Supplies a new channel card presenter on each call. Its card views are made non-focusable on API
 * 26 and up and get the shared shimmer focus listener.
 */
package ru.obsavel.android.tv.ui.fragment.search

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterFocusListener

internal object MovieRecommendationEmptyChannelPresenter : Function0<Presenter> {

    // Placeholder channel cards must not take focus
    override fun invoke(): Presenter {
        return object : ChannelCardView() {
            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                return super.onCreateViewHolder(parent).apply {
                    // Below API 26 only the listener is attached, because the int focusable setter
                    // is not available there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) view?.focusable = View.NOT_FOCUSABLE
                    view?.onFocusChangeListener = ShimmerPresenterFocusListener
                }
            }
        }
    }
}
