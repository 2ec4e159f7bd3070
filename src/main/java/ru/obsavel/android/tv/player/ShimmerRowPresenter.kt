package ru.obsavel.android.tv.player

import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 * Placeholder presenter of the up-next row while it loads: builds the card presenter of the given
 * class and hands each view holder to it.
 */
class ShimmerRowPresenter<T : Presenter>(
    presenterClass: Class<T>,
    val isCard: Boolean,
    val supportsLaunching: Boolean,
) : Presenter() {

    private val cardPresenter: Presenter = presenterClass.getDeclaredConstructor().newInstance()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = cardPresenter.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) = cardPresenter.onBindViewHolder(viewHolder, item)

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = cardPresenter.onUnbindViewHolder(viewHolder)
}
