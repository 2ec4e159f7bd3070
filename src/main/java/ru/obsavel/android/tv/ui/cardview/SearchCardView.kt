/*
 * Lets a ProjectCardView row also hold ProjectVideo results: each getter handles a video itself
 * and passes any other item to the project card. A video with no title, show name or image gets an
 * empty string, which BaseCardView treats as no image.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.tv.ProjectVideo

/** Card of a search result of the projects: a project (as [ProjectCardView]) or one of their videos. */
class SearchCardView : ProjectCardView() {

    override fun getTitle(item: Any, res: Resources): String =
        if (item is ProjectVideo) item.title ?: "" else super.getTitle(item, res)

    override fun getCaption(item: Any, res: Resources): String =
        if (item is ProjectVideo) item.showName ?: "" else super.getCaption(item, res)

    override fun getImage(item: Any): String =
        if (item is ProjectVideo) item.image ?: "" else super.getImage(item)
}
