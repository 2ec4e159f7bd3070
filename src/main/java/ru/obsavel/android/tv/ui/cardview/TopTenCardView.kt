/*
 * Prefixes the place: position 3 of a movie named "Up" gives "3. Up", and an unnamed movie gives
 * "3. ".
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources

/** Poster card of a [TopTenItem]: the movie's place in the top ten before its name. */
class TopTenCardView : MovieCardView() {

    override fun getTitle(item: Any, res: Resources): String =
        "${(item as TopTenItem).position}. ${super.getTitle(item, res)}"
}
