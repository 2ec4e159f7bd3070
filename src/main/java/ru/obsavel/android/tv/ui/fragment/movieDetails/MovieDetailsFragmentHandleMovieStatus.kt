/*
 * Reacts to each load state of a movie's details. The host activity's progress indicator is shown
 * for Loading and hidden for every other state. A Success either closes the screen when no movie
 * came back or, for the requested id, stores the movie and builds the screen. With a background
 * image, building waits until Glide delivers a screen-sized bitmap or fails; then the overview
 * row, the directors load, the last-row analytics listener and the delayed trailer player are set
 * up, and without an image they run at once. A "play_instant" flag in the extras is used once and,
 * when set, starts episode playback straight away.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Toast

import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

/**
 * The extras bundle is changed here, since the play flag is rewritten. Play-once behaviour
 * therefore depends on later calls receiving the same bundle.
 */
fun MovieDetailsFragment.handleMovieStatus(
    status: LoadStatus<MovieDetail>,
    extras: Bundle,
    movieId: Int
) {
    // Inside the nested target, listener and run blocks, "this" is another object (for run it is
    // the trailer URL), so the fragment is reached through this alias.
    val fragment = this
    when (status) {
        is LoadStatus.Loading -> {
            (activity as? LoadingState)?.showProgress()
        }

        is LoadStatus.Success -> {
            (activity as? LoadingState)?.hideProgress()
            // Only the exact strings "true" and "false" parse; a missing key or any other text,
            // such as "1" or "yes", yields false.
            val mustPlay = extras.getString("play_instant")?.toBooleanStrictOrNull()
                ?: false

            // Resets the flag so a later Success delivered with this bundle does not open the
            // player a second time.
            extras.putString("play_instant", false.toString())

            val data = status.data
            // With no data the user gets a short toast, when a context is still attached, and the
            // activity is closed. No rows are built.
            if (data == null) {
                context?.run {
                    Toast.makeText(
                        this,
                        getString(R.string.movie_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                activity?.finish()
                return
            }

            // A result for a different id is dropped without storing anything, although the
            // progress indicator has already been hidden above.
            if (data.id != movieId) {
                return
            }


            // The listeners and trailer coroutines below read movie.name and movie.trailerUrl from
            // this property when they run later, not from data.
            movie = data


            // Without a background image the details row, directors and trailer setup run directly,
            // without a cover bitmap or colour.
            val background = data.background
            if (background != null) {
                // The target asks for a bitmap the size of the full display. centerCrop then fills
                // it: a 1000x1000 image on a 1920x1080 screen is scaled by 1.92 to 1920x1920 and
                // cropped to 1920x1080.
                val displayMetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                val backgroundWidth = displayMetrics.widthPixels
                val backgroundHeight = displayMetrics.heightPixels

                val activity = requireActivity()
                // If the URL fails, the app_bg resource is handed to onLoadFailed, which ignores
                // it, so the controller gets no cover or colour on that path.
                val bitmapGlide = Glide.with(activity)
                    .asBitmap()
                    .load(background)
                    .centerCrop()
                    .error(R.drawable.app_bg)

                bitmapGlide.into(
                    object : CustomTarget<Bitmap>(backgroundWidth, backgroundHeight) {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Cover and colour are assigned before setupDetailsOverviewRow runs.
                            mController.coverBitmap = bitmap
                            mController.solidColor = palleteColor

                            setupDetailsOverviewRow()
                            loadDirectorsJob()

                            setOnItemViewSelectedListener(
                                object : BaseOnItemViewSelectedListener<Any?> {
                                    override fun onItemSelected(
                                        itemViewHolder: Presenter.ViewHolder?,
                                        item: Any?,
                                        rowViewHolder: RowPresenter.ViewHolder?,
                                        row: Any?
                                    ) {
                                        val listRow = row as? ListRow
                                        // Compares the selected row's content description with
                                        // that of the adapter's last row. ScrollToEnd is therefore
                                        // sent each time a row is selected in the last row, with
                                        // an empty name when the movie has none.
                                        if (listRow?.contentDescription == (mAdapter?.let { it.get(it.size() - 1) } as ListRow).contentDescription) {
                                            Analytics.sendEvent(
                                                AnalyticsState.Movie.ScrollToEnd(
                                                    nameMovie = movie.name
                                                        ?: ""
                                                )
                                            )
                                        }
                                    }
                                })

                            // The trailer background starts only when the setting is on, no
                            // instant play was requested and the movie has a trailer URL.
                            if (backgroundSettings.isTrailerBackgroundEnable() && !mustPlay) {
                                movie.trailerUrl?.run {
                                    lifecycleScope.launch {
                                        // The block restarts on every resume and is cancelled on
                                        // pause. So the player is enabled only after the fragment
                                        // stays resumed for 3 seconds, and this happens again
                                        // after each later resume.
                                        repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                            delay(3000)
                                            fragment.enablePlayer(this@run)
                                        }
                                    }
                                }
                            }
                        }

                        // Runs the same setup as the success path but leaves the controller's
                        // cover bitmap and colour unset.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            setupDetailsOverviewRow()
                            loadDirectorsJob()

                            setOnItemViewSelectedListener(
                                object : BaseOnItemViewSelectedListener<Any?> {
                                    override fun onItemSelected(
                                        itemViewHolder: Presenter.ViewHolder?,
                                        item: Any?,
                                        rowViewHolder: RowPresenter.ViewHolder?,
                                        row: Any?
                                    ) {
                                        val listRow = row as? ListRow
                                        if (listRow?.contentDescription == (mAdapter?.let { it.get(it.size() - 1) } as ListRow).contentDescription) {
                                            Analytics.sendEvent(AnalyticsState.Movie.ScrollToEnd(
                                                    nameMovie = movie.name
                                                    ?: ""
                                            ))
                                        }
                                    }
                                })

                            if (backgroundSettings.isTrailerBackgroundEnable() && !mustPlay) {
                                movie.trailerUrl?.run {
                                    lifecycleScope.launch {
                                        repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                            delay(3000)
                                            fragment.enablePlayer(this@run)
                                        }
                                    }
                                }
                            }
                        }

                    }
                )

            } else {
                setupDetailsOverviewRow()
                loadDirectorsJob()

                setOnItemViewSelectedListener(
                    object : BaseOnItemViewSelectedListener<Any?> {
                        override fun onItemSelected(
                            itemViewHolder: Presenter.ViewHolder?,
                            item: Any?,
                            rowViewHolder: RowPresenter.ViewHolder?,
                            row: Any?
                        ) {
                            val listRow = row as? ListRow
                            if (listRow?.contentDescription == (mAdapter?.let { it.get(it.size() - 1) } as ListRow).contentDescription) {
                                Analytics.sendEvent(AnalyticsState.Movie.ScrollToEnd(
                                        nameMovie = movie.name
                                        ?: ""
                                ))
                            }
                        }
                    })

                if (backgroundSettings.isTrailerBackgroundEnable() && !mustPlay) {
                    movie.trailerUrl?.run {
                        lifecycleScope.launch {
                            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                delay(3000)
                                fragment.enablePlayer(this@run)
                            }
                        }
                    }
                }
            }



            // This runs right after the Glide request is started, so playback may begin before the
            // target's callbacks have built the overview row.
            if (mustPlay) {
                // Open the player immediately.
                val season = extras.getString("season")?.toIntOrNull()
                val episode = extras.getString("number")?.toIntOrNull()

                // The episode is passed first and the season second. Missing or non-numeric values
                // become 0, so season "2" with number "x" gives playEpisode(0, 2, true).
                playEpisode(episode ?: 0, season ?: 0, true)
            }
        }

        else -> {
            (activity as? LoadingState)?.hideProgress()
        }
    }
}
