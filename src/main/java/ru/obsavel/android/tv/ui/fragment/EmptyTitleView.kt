/*
 * A title view for leanback browse screens that shows a fixed label layout, with no search
 * affordance and no title text.
 */
package ru.obsavel.android.tv.ui.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.leanback.widget.TitleViewAdapter

import ru.obsavel.android.tv.R

class EmptyTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), TitleViewAdapter.Provider {

    /**
     * setTitle is ignored, so titles the fragment passes never change the inflated label.
     */
    private val titleViewAdapter = object : TitleViewAdapter() {
        override fun getSearchAffordanceView(): View? = null
        override fun setTitle(titleText: CharSequence?) = Unit
    }

    init {
        inflate(context, R.layout.view_title_label, this)
    }

    override fun getTitleViewAdapter(): TitleViewAdapter = titleViewAdapter
}
