package ru.obsavel.android.tv.player.factory

import androidx.leanback.app.VideoSupportFragment
import kotlinx.coroutines.flow.MutableStateFlow
import ru.obsavel.android.tv.player.UpNextVideoSupportFragment

/**
 * Convenient implementation of [PlayNextLoader] with ability to register [onClickListener]
 * for playback transport button click
 *
 * @param loadData settings for providing items to play next row
 *
 * The method should return items of a row to be placed next to the video child
 *
 * @param loadNextPage settings for providing extension items to play next row
 *
 * This method is invoked from [tryLoadNextPage]; when it returns true the row is reloaded
 * with [loadData]. Default implementation simply returns false
 *
 * @param onClickListener registers click on a transport button
 * Implementation should return true whenever click event is handled entirely by the method
 *
 * Default implementation simply returns false
 */
class WithUpNext(
    val onClickListener: (Any) -> Boolean = { false },
    private val loadNextPage: suspend () -> Boolean = { false },
    val loadData: suspend () -> List<Any>,
) : PlayNextLoader {

    // Stays empty until upNextLoad or a successful tryLoadNextPage assigns it, so snapshot returns
    // an empty list before the first load.
    private val _upNextRow = MutableStateFlow<List<Any>>(emptyList())

    override fun onClick(value: Any): Boolean {
        return onClickListener(value)
    }

    override fun provideVideoFragment(): VideoSupportFragment {
        return UpNextVideoSupportFragment().apply {
            // The fragment gets this same flow, so every later reload of the row reaches an
            // already created fragment.
            upNextData = _upNextRow
            // Gives the fragment a reference back to this loader.
            playNextLoader = this@WithUpNext
        }
    }

    override fun snapshot(): List<Any> {
        return _upNextRow.value
    }

    override suspend fun tryLoadNextPage(): Boolean {
        val result = loadNextPage()
        // The row is replaced only when a next page was actually loaded. If loadData throws, the
        // previous row stays in place.
        if (result) {
            _upNextRow.value = loadData()
        }
        return result
    }

    override suspend fun upNextLoad() {
        _upNextRow.value = loadData()
    }
}
