/*
 * Hosts the channels browse screen in the vertical grid container that it passes to its base
 * class.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.channels.ChannelsBrowseFragment
import ru.obsavel.android.tv.ui.util.FragmentDispatcher

@AndroidEntryPoint
class ChannelsActivity : Hilt_ChannelsActivity(
    R.id.vertical_grid_fragment
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            transactionDispatcher.addFragment(ChannelsBrowseFragment())
        }
    }
}
