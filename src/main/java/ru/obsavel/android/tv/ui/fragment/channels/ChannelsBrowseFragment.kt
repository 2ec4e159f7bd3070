/*
 * Builds a Leanback browse screen with three channel rows, each fed by a view-model flow, and
 * starts live playback when a channel card is clicked. onCreate adds the rows, sets the adapter
 * and listeners, and asks the view model to load every channel type. A click fetches the full
 * channel through a flow, builds a switch context from the cached list of the same type, and for
 * amediateka channels checks for Widevine support before playing. The clock overlay follows row
 * selection and exists only with the view: it is attached in onViewCreated and detached in
 * onDestroyView.
 */
package ru.obsavel.android.tv.ui.fragment.channels

import android.media.MediaDrm
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.playLiveChannel
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitchContext
import ru.obsavel.android.tv.player.channelswitch.toLiveChannelSwitchContext
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.custom.GridRowPresenter
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowGridAdapter
import ru.obsavel.android.tv.ui.fragment.ClockOverlay
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder

@AndroidEntryPoint
class ChannelsBrowseFragment : Hilt_ChannelsBrowseFragment() {

    override val focusRestorationKey = "channels_browse"

    private val channelViewModel: ChannelViewModel by viewModels()
    /**
     * Rows are added in onCreate in a fixed order: vitrinatv, then pkvs, then amediateka. Their
     * positions in this adapter are therefore 0, 1 and 2, which is what the selection listener
     * passes to the clock overlay.
     */
    val rowsAdapter by lazy { ArrayObjectAdapter(GridRowPresenter()) }

    /**
     * Created once per fragment instance, but bound to a view only between attach and detach.
     */
    private val clockOverlay = ClockOverlay()

    /**
     * Build a [LiveChannelSwitchContext] for [channel] from the VM's currently
     * cached channel list of the same type.
     */
    private fun switchContextFor(channel: Channel): LiveChannelSwitchContext? {
        // Only these three type strings map to a cached list; any other type gives an empty list.
        // The values are read as they stand at click time, so they reflect whatever the view model
        // has loaded so far.
        val list = when (channel.type) {
            "valvoro_tv" -> channelViewModel.vitrinatv.value
            "pkvs" -> channelViewModel.pkvsChannels.value
            "amediateka" -> channelViewModel.amediateka.value
            else -> emptyList()
        }
        return list.toLiveChannelSwitchContext(channel.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val valvoroTvHeader =
            IconHeaderItem(
                getString(R.string.channels_vitrinatv).uppercase(),
                null,
            )
        val vitrinatvFlow = channelViewModel.vitrinatv
        // Grid row with three rows of channel cards
        rowsAdapter.addRowGridAdapter<ChannelCardView>(this, valvoroTvHeader, vitrinatvFlow, 3)

        val pkvsHeader =
            IconHeaderItem(
                getString(R.string.channels_pkvs).uppercase(),
                null,
            )
        val pkvsChannelsFlow = channelViewModel.pkvsChannels
        rowsAdapter.addRow<ChannelCardView>(this, pkvsHeader, pkvsChannelsFlow)

        val amediatekaHeader =
            IconHeaderItem(
                getString(R.string.channels_amediateka).uppercase(),
                null,
            )
        val amediatekaFlow = channelViewModel.amediateka
        rowsAdapter.addRow<ChannelCardView>(this, amediatekaHeader, amediatekaFlow)

        // Assigned after all three rows are added, so the browse UI starts with every row in
        // place.
        adapter = rowsAdapter
        onItemViewSelectedListener =
            OnItemViewSelectedListener { _, _, _, row ->
                clockOverlay.onRowSelected(rowsAdapter.indexOf(row))
            }

        // Runs after every row is bound to its flow, so results reach the rows through those
        // flows.
        channelViewModel.loadChannels(*ChannelType.entries.toTypedArray())

        onItemViewClickedListener =
            OnItemViewClickedListener { _, item, _, _ ->
                if (item is Channel) {
                    // Each click starts a new collection in the fragment's lifecycleScope, not the
                    // view's. The id is passed as a string.
                    val channelFlow = channelViewModel.getChannel(item.id.toString())
                    channelFlow
                        .onEach { status ->
                            if (status is LoadStatus.Success) {
                                // Only Success with non-null data leads to playback; other
                                // statuses are ignored.
                                val channel = status.data ?: return@onEach
                                // Uses the type of the loaded channel, while the DRM check below
                                // uses the clicked item's type.
                                val switchContext = switchContextFor(channel)
                                // Amediateka channels need Widevine; show the DRM
                                // support dialog when it is missing.
                                val play: () -> Unit = {
                                    playLiveChannel(
                                        channel,
                                        category = "live_player",
                                        ctx = switchContext,
                                    )
                                }
                                // For example, an amediateka item on a device without Widevine
                                // sends an analytics event and shows the dialog instead of playing
                                // at once. A non-amediateka item always calls play directly.
                                if (item.type == "amediateka") {
                                    if (!MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
                                        Analytics.sendEvent(AnalyticsState.Player.Amediateka)
                                        // The play lambda is handed to the dialog, so playback can
                                        // start from there.
                                        DialogBuilder.showDrmSupportDialog(
                                            requireActivity(),
                                            true,
                                            play,
                                        )
                                    } else {
                                        play()
                                    }
                                } else {
                                    play()
                                }
                            }
                        }.launchIn(lifecycleScope)
                }
            }
    }

    override fun onDestroyView() {
        // Detached before super so the overlay lets go of the view while it still exists.
        clockOverlay.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the overlay follows the view's lifetime and not the
        // fragment's.
        clockOverlay.attach(view, viewLifecycleOwner)
    }
}
