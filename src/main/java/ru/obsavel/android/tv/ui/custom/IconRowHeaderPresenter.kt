package ru.obsavel.android.tv.ui.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.databinding.ItemHeaderIconBinding

/**
 * Header of the menu: the row's icon, its title and the end icon (the live dot); an
 * [IconHeaderItem]'s icons follow its flows while the header is bound.
 */
class IconRowHeaderPresenter : RowHeaderPresenter() {

    class IconViewHolder(binding: ItemHeaderIconBinding) : RowHeaderPresenter.ViewHolder(binding.root) {
        val icon: ImageView = binding.iconImage
        val label: TextView = binding.textHeader
        val endIcon: ImageView = binding.endIcon
        var iconsJob: Job? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
        IconViewHolder(ItemHeaderIconBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val holder = viewHolder as IconViewHolder
        val header = (item as? Row)?.headerItem
        holder.label.text = header?.name
        holder.iconsJob?.cancel()
        if (header is IconHeaderItem) {
            showIcons(holder, header.icon, header.endButtonResId)
            holder.iconsJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                header.updateIcons.collect { (icon, endIcon) -> showIcons(holder, icon, endIcon) }
            }
        } else {
            showIcons(holder, null, 0)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val holder = viewHolder as IconViewHolder
        holder.iconsJob?.cancel()
        holder.iconsJob = null
    }

    private fun showIcons(holder: IconViewHolder, icon: HeaderIcon?, endIconRes: Int) {
        when (icon) {
            is HeaderIcon.Drawable -> {
                Glide.with(holder.icon).clear(holder.icon)
                holder.icon.setImageResource(icon.resId)
            }
            is HeaderIcon.Url -> Glide.with(holder.icon).load(icon.url).circleCrop().into(holder.icon)
            null -> holder.icon.setImageDrawable(null)
        }
        holder.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
        if (endIconRes != 0) holder.endIcon.setImageResource(endIconRes)
        holder.endIcon.visibility = if (endIconRes != 0) View.VISIBLE else View.GONE
    }
}
