package ru.obsavel.android.tv.ui.cardview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Root of the gradient collection card (item_collection_gradient). */
class CollectionGradientCardRoot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
