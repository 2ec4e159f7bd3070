/*
 * News items get the date-only caption (no type is given, so never the project name); other videos
 * keep their own caption.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.tv.NewsVideo

/** Card of a news video: its image, title and the day it aired. */
open class NewsCardView : VideoCardView() {

    override fun getCaption(item: Any, res: Resources): String? =
        if (item is NewsVideo) getCaption(item, res, null) else super.getCaption(item, res)
}
