/*
 * Builds a TV browse screen with three channel rows: vitrinatv, pkvs and amediateka. Each row
 * starts with one shimmer placeholder and is filled by a coroutine that collects a view-model flow
 * into that row's item adapter. All rows are added to one root adapter before it is set as the
 * fragment's adapter. After that, loadChannels is called with every ChannelType. A click on a
 * Channel fetches it again through getChannel. On success it either opens ValvoroPlaybackActivity
 * or runs execute, and amediateka channels may first pass through a DRM dialog.
 */
package ru.obsavel.android.tv.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.kino.BuyChannel
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.execute
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.GridListRow
import ru.obsavel.android.tv.ui.custom.GridRowPresenter
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.tv.ui.custom.ShimmerFocusListener
import ru.obsavel.android.tv.ui.custom.collectGridAdapterRow
import ru.obsavel.android.tv.ui.custom.collectRow
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.WidevineDrm

@AndroidEntryPoint
class ChannelsBrowseFragment : Hilt_ChannelsBrowseFragment() {

    /**
     * Shared by the three row collectors and the click handler. viewModels scopes it to this
     * fragment.
     */
    private val channelViewModel by viewModels<ChannelViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This one GridRowPresenter renders every row in the root adapter, the plain ListRows
        // included. The select dimming and the shadow are switched off.
        val channelRowAdapter: GridRowPresenter = GridRowPresenter().apply {
            selectEffectEnabled = false
            shadowEnabled = false
        }

        val rootAdapter = ArrayObjectAdapter(channelRowAdapter)

        rootAdapter.apply {
            // The header has a title and a null second argument.
            val rowHeader = IconHeaderItem(
                getString(R.string.channels_vitrinatv).uppercase(),
                null,
            )

            // Chooses a presenter for each item. An Int (the placeholder 0) gets a shimmer card.
            // An EmptyChannel gets a card that cannot take focus and has the shimmer focus
            // listener. Anything else gets a fresh ChannelCardView.
            val rowItemsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
                override fun getPresenter(item: Any?): Presenter {
                    return when (item) {
                        is Int -> ShimmerCardView()
                        is EmptyChannel -> object : ChannelCardView() {
                            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                                return super.onCreateViewHolder(parent).apply {
                                    // The int overload of focusable exists only from API 26. On
                                    // older devices the empty card keeps its default focusability.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        this.view?.focusable = View.NOT_FOCUSABLE
                                    }
                                    // This is set at every API level, so the listener is attached
                                    // even where the card can still take focus.
                                    this.view?.onFocusChangeListener = ShimmerFocusListener
                                }
                            }
                        }
                        else -> ChannelCardView::class.java.newInstance()
                    }
                }
            }).apply {
                // a single placeholder item shows the shimmer card until the channels arrive
                setItems(mutableListOf(0), null)
            }

            // Only this first row is a GridListRow and is filled through collectGridAdapterRow.
            // The other two use ListRow and collectRow.
            val gridListRow = GridListRow(rowHeader, rowItemsAdapter)
            add(gridListRow)
            // The id is the row's position in the root adapter. It is added to an empty adapter,
            // so indexOf gives 0.
            gridListRow.id = indexOf(gridListRow).toLong()
            // The grid row lays its items out across three lines.
            gridListRow.numRows = 3
            // The collector runs in the fragment's lifecycleScope and is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch(
                block = collectGridAdapterRow(
                    this@ChannelsBrowseFragment,
                    channelViewModel.vitrinatv,
                    null,
                    rowItemsAdapter
                ),
            )
        }

        // Second row. It uses the same presenter choice as the first row, but as a single-line
        // ListRow.
        rootAdapter.apply {

            val rowHeader = IconHeaderItem(
                getString(R.string.channels_pkvs).uppercase(),
                null,
            )

            val rowItemsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
                override fun getPresenter(item: Any?): Presenter {
                    return when (item) {
                        is Int -> ShimmerCardView()
                        is EmptyChannel -> object : ChannelCardView() {
                            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                                return super.onCreateViewHolder(parent).apply {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        this.view?.focusable = View.NOT_FOCUSABLE
                                    }
                                    this.view?.onFocusChangeListener = ShimmerFocusListener
                                }
                            }
                        }
                        else -> ChannelCardView::class.java.newInstance()
                    }
                }
            }).apply {
                // One placeholder item shows the shimmer card until the pkvs channels arrive.
                setItems(mutableListOf(0), null)
            }

            // Unlike the first row, this row sets no numRows.
            val listRow = ListRow(rowHeader, rowItemsAdapter)

            add(listRow)
            // The id is the row's index, or size() if indexOf returns -1. After add it sits at
            // position 1, so the id is 1.
            listRow.id =
                if (indexOf(listRow) != -1) indexOf(listRow).toLong() else size().toLong()

            // Feeds the pkvsChannels flow into this row's item adapter.
            lifecycleScope.launch(
                block = collectRow(
                    this@ChannelsBrowseFragment,
                    channelViewModel.pkvsChannels,
                    null,
                    rowItemsAdapter
                ),
            )
        }

        // Third row, for amediateka channels, built the same way as the second.
        rootAdapter.apply {

            val rowHeader = IconHeaderItem(getString(R.string.channels_amediateka).uppercase(), null)

            val rowItemsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
                override fun getPresenter(item: Any?): Presenter {
                    return when (item) {
                        is Int -> ShimmerCardView()
                        is EmptyChannel -> object : ChannelCardView(){
                            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                                return super.onCreateViewHolder(parent).apply {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        this.view?.focusable = View.NOT_FOCUSABLE
                                    }
                                    this.view?.onFocusChangeListener = ShimmerFocusListener
                                }
                            }
                        }
                        else -> ChannelCardView::class.java.newInstance()
                    }
                }
            }).apply {
                // This placeholder likewise shows the shimmer card until the amediateka channels
                // arrive.
                setItems(mutableListOf(0), null)
            }

            val listRow = ListRow(rowHeader, rowItemsAdapter)

            add(listRow)
            // Added as the third row, so indexOf gives 2 and the id is 2.
            listRow.id =
                if (indexOf(listRow) != -1) indexOf(listRow).toLong() else size().toLong()

            // Feeds the amediateka flow into this row's item adapter.
            lifecycleScope.launch(
                block = collectRow(
                    this@ChannelsBrowseFragment,
                    channelViewModel.amediateka,
                    null,
                    rowItemsAdapter
                ),
            )
        }

        // The adapter is assigned only after all three rows and their collectors exist.
        adapter = rootAdapter

        // The spread operator passes every ChannelType constant as a vararg. The row collectors
        // are already launched at this point.
        channelViewModel.loadChannels(*ChannelType.values())

        // Items that are not a Channel are ignored, such as the Int placeholders.
        setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row? ->
            if (item is Channel) {
                // Each click starts its own collection of the getChannel flow, keyed by the id as
                // a string. That collection lasts until lifecycleScope is cancelled, and every
                // Success emission runs the branch below.
                channelViewModel
                    .getChannel(item.id.toString())
                    .onEach { status ->
                        when (status) {
                            is LoadStatus.Success -> {
                                // The data may be null. The safe calls below then yield null
                                // extras, and the else branch does nothing.
                                val channel = status.data

                                // The type string is compared with the enum constant's name. A
                                // null channel fails this test and falls into the else branch.
                                if (channel?.type == ChannelType.valvoro_tv.name) {
                                    val intent = Intent(
                                        requireContext(),
                                        ValvoroPlaybackActivity::class.java,
                                    ).apply {
                                        // The extras may be null when the channel has no streams;
                                        // ValvoroPlaybackActivity gets them under these keys.
                                        this.putExtra(
                                            "config_url",
                                            channel?.streams?.url,
                                        )
                                        this.putExtra(
                                            "vlight",
                                            channel?.streams?.vlight,
                                        )
                                    }
                                    // Started from the fragment, which requires it to be attached.
                                    // That is also needed by requireContext above.
                                    startActivity(intent)
                                } else {
                                    // Wrapping playback in a lambda lets it run at once or later
                                    // as the dialog's callback. A null channel makes it a no-op.
                                    val work: () -> Unit = {
                                        if (channel != null) {
                                            // The purchase source is passed as the enum name
                                            // string, not the enum value.
                                            execute(
                                                this@ChannelsBrowseFragment,
                                                channel,
                                                BuyChannel.live_player.name
                                            )
                                        }
                                    }

                                    // amediateka channels need Widevine; warn before playing without it
                                    if (item.type == "amediateka" && !WidevineDrm.hasWidevineModularSupport()) {
                                        // The analytics event is sent before the dialog is shown.
                                        // The type check above reads the clicked item's type, not
                                        // the fetched channel's type.
                                        Analytics.sendEvent(AnalyticsState.Player.Amediateka)
                                        // The work lambda is handed to the dialog, so playback
                                        // runs only if the dialog invokes it.
                                        DialogBuilder.showDrmSupportDialog(
                                            requireActivity(),
                                            true,
                                            work
                                        )
                                    } else {
                                        // Runs when the channel is not amediateka or the device
                                        // reports Widevine modular support.
                                        work()
                                    }
                                }
                            }
                            else -> Unit
                        }
                    }.launchIn(lifecycleScope)
            }
        }
    }
}
