/*
 * Leanback diff rules for the episode list: two Episodes are the same item when their index
 * matches, and other objects fall back to equality. Contents count as unchanged when the hash
 * codes match.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.DiffCallback

import ru.obsavel.android.dao.model.kino.Episode

class MovieDetailsFragmentEpisodeDiffCallback : DiffCallback<Any>() {
    override fun areItemsTheSame(p0: Any, p1: Any): Boolean {
        return if (p0 is Episode && p1 is Episode) {
            (p0).index == p1.index
        } else {
            p0 == p1
        }
    }

    override fun areContentsTheSame(p0: Any, p1: Any): Boolean {
        return p0.hashCode() == p1.hashCode()
    }
}
