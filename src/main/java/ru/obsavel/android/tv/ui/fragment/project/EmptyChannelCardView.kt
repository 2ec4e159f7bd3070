/*
 * Builds the base ChannelCardView view holder and then changes how its view handles focus.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.custom.EmptyChannelFocusListener

// Channel card for empty channels; it can't take focus on API 26+.
internal class EmptyChannelCardView : ChannelCardView() {
  override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
    super.onCreateViewHolder(parent).apply {
      // The Int focusable property exists only from API 26, so older devices keep the focusability
      // the base presenter gave the view.
      if (Build.VERSION.SDK_INT >= 26) view?.focusable = View.NOT_FOCUSABLE
      // This listener is set on every API level, unlike the focusable flag above.
      view?.onFocusChangeListener = EmptyChannelFocusListener
    }
}
