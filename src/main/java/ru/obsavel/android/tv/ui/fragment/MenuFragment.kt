/*
 * Builds the TV app's side navigation menu on a Leanback BrowseSupportFragment and routes menu
 * choices either to a page or to an action. The lazily built headers list is wrapped in PageRow
 * items in onCreate, with one divider, and the registered PageRowFragmentFactory turns the
 * selected PageRow into its content fragment. Header clicks and navigation events collected from
 * MainActivity both pass through navigateTo, which asks onMenuItemClicked first. When that returns
 * true, an activity, the player or an overlay has been opened and the selection stays put.
 * Otherwise the matching row is selected through selectRow, which also records the position
 * reapplied in onViewCreated.
 */
package ru.obsavel.android.tv.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DividerRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.obsavel.android.AuthState
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.SearchActivity
import ru.obsavel.android.tv.ui.activity.SignInChannelOneActivity
import ru.obsavel.android.tv.ui.custom.HeaderIcon
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.tv.ui.custom.IconRowHeaderPresenter
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.fragment.overlay.TextOverlayFragment
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class MenuFragment : Hilt_MenuFragment() {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var userRepository: UserRepository

    private val authViewModel by viewModels<AuthViewModel>()
    private val scheduleViewModel by viewModels<ScheduleViewModel>()

    /**
     * Row list for the browse fragment; holds one PageRow per header plus the DividerRow, in the
     * order added in onCreate.
     */
    val mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    /**
     * Last position passed to selectRow; onViewCreated reapplies it when the view is rebuilt while
     * the fragment instance survives.
     */
    private var lastSelectFragment = MainScreens.Main.id

    /**
     * Read from the current config on every access, so header building and divider placement each
     * consult it.
     */
    private val isRuRegion: Boolean
        get() = settingsRepository.config.geo.country == "RU"

    /**
     * Built on first access in onCreate, which needs an attached context for getString and the
     * fragment lifecycle for the stateIn scopes.
     */
    val headers by lazy {
        buildList {
            add(IconHeaderItem(getString(R.string.menu_search).uppercase(Locale.ROOT),
                R.drawable.ic_menu_search,
                MainScreens.Search.id))
            add(IconHeaderItem(getString(R.string.menu_main).uppercase(Locale.ROOT),
                R.drawable.ic_menu_main,
                MainScreens.Main.id))

            add(
                IconHeaderItem(getString(R.string.menu_stream).uppercase(),
                    R.drawable.ic_menu_air,
                    MainScreens.Live.id,
                    customIconRes = R.drawable.ic_red_dot))
            add(IconHeaderItem(getString(R.string.menu_news).uppercase(Locale.ROOT),
                R.drawable.ic_menu_news,
                MainScreens.News.id))
            add(IconHeaderItem(getString(R.string.menu_obsavel).uppercase(),
                R.drawable.ic_menu_movies,
                MainScreens.Kino.id))
            add(IconHeaderItem(getString(R.string.menu_projects).uppercase(),
                R.drawable.ic_menu_projects,
                MainScreens.Projects.id))
            // The sport flag maps true to the red dot and false to 0; stateIn with Lazily starts
            // collecting only when something first reads the flow, showing 0 until then.
            add(IconHeaderItem(
                title = getString(R.string.menu_sports).uppercase(Locale.ROOT),
                iconRes = R.drawable.ic_menu_sport,
                id = MainScreens.Sport.id,
                customIconStateFlow = scheduleViewModel.sportIcon.map { if (it) R.drawable.ic_red_dot else 0 }
                    .stateIn(lifecycle.coroutineScope, SharingStarted.Lazily, 0)
            ))
            add(IconHeaderItem(getString(R.string.menu_tv_program).uppercase(),
                R.drawable.ic_menu_tv_program,
                MainScreens.TvProgram.id))

            // The Channels entry exists only for the RU region, and the divider placement in
            // onCreate depends on this.
            if (isRuRegion) {
                add(IconHeaderItem(getString(R.string.menu_channels).uppercase(),
                    R.drawable.ic_menu_tv,
                    MainScreens.Channels.id))
            }

            // Avatar icon priority: a non-blank URL wins, then the logged-in drawable for
            // AuthState.LOGIN, else the default account drawable, which is also the initial value.
            add(
                IconHeaderItem(
                    getString(R.string.menu_account).uppercase(),
                    HeaderIcon.Drawable(R.drawable.ic_menu_account),
                    MainScreens.Profile.id,
                    authViewModel.userAvatarStateFlow.map { (avatarUrl, authState) ->
                        if (!avatarUrl.isNullOrBlank()) {
                            HeaderIcon.Url(avatarUrl)
                        } else if (authState is AuthState.LOGIN) {
                            HeaderIcon.Drawable(R.drawable.ic_menu_account_logged)
                        } else {
                            HeaderIcon.Drawable(R.drawable.ic_menu_account)
                        }
                    }.stateIn(
                        lifecycle.coroutineScope,
                        SharingStarted.Lazily,
                        HeaderIcon.Drawable(R.drawable.ic_menu_account)
                    )
                )
            )

            add(IconHeaderItem(getString(R.string.menu_info).uppercase(),
                R.drawable.ic_menu_attention,
                MainScreens.Info.id))
            add(IconHeaderItem(getString(R.string.menu_settings).uppercase(),
                R.drawable.ic_settings,
                MainScreens.Settings.id))
        }
    }

    /**
     * Rows with a header item (the PageRows) get IconRowHeaderPresenter. A DividerRow has a null
     * header item and falls back to the selector the headers fragment had before this one replaced
     * it.
     */
    private fun setupEventListeners() {
        setHeaderPresenterSelector(object : PresenterSelector() {
            private val presenter = IconRowHeaderPresenter()
            private val defaultPresenterSelector = headersSupportFragment.presenterSelector
            override fun getPresenter(item: Any): Presenter? {
                return when ((item as? Row)?.headerItem) {
                    null -> defaultPresenterSelector.getPresenter(item)
                    else -> presenter
                }
            }
        })
    }

    /**
     * Header state and the fragment registry are set here, before the view exists, so the first
     * layout already uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleViewModel.loadSportBroadcasts()
        scheduleViewModel.updateDate()
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        mainFragmentRegistry.registerFragment(PageRow::class.java, PageRowFragmentFactory(settingsRepository))

        // Ends the program/channels group with a divider. In RU, Channels follows TvProgram and
        // gets it; elsewhere there is no Channels row, so the divider goes after TvProgram.
        for (header in headers) {
            mRowsAdapter.add(PageRow(header))
            // The divider goes after the last entry of the program/channels group
            if (header.id.toInt() == MainScreens.Channels.id || (header.id.toInt() == MainScreens.TvProgram.id && !isRuRegion)) {
                mRowsAdapter.add(DividerRow())
            }
        }

        // Collects navigation requests only while STARTED. The cast requires the host activity to
        // be MainActivity and throws otherwise.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (requireActivity() as MainActivity).navigateViewModel.navigateTo.collectLatest(::navigateTo)
            }
        }

    }


    /**
     * Returns true when the choice was handled by opening something else (search, sign-in,
     * overlay, live player), telling callers not to select a row. Null or other screens give
     * false. Profile gives false when a user is authenticated, so the profile page row is selected
     * instead of sign-in.
     */
    fun onMenuItemClicked(
        screens: MainScreens?
    ): Boolean {
        when (screens) {
            MainScreens.Search -> {
                val intent = Intent(requireContext(), SearchActivity::class.java)
                startActivity(intent, null)
                return true
            }

            MainScreens.Profile -> {
                if (userRepository.isAnyAuthenticated()) {
                    return false
                }
                val intent = Intent(requireContext(), SignInChannelOneActivity::class.java)
                startActivity(intent, null)
                return true
            }

            MainScreens.Info -> {
                showInfoOverlay()
                return true
            }

            MainScreens.Live -> {
                PlayerActivity.play(
                    streamProvider = ChannelOneStreamProvider(),
                    activityContext = requireContext()
                )
                return true
            }

            else -> Unit
        }

        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        brandColor = requireContext().getColor(R.color.nav_menu_background)
        adapter = mRowsAdapter
        selectRow(lastSelectFragment)
        setupEventListeners()
        // Header clicks go through the same navigateTo path as external navigation events.
        headersSupportFragment.setOnHeaderClickedListener(::navigateTo)
        // Every change of the focused header re-emits the schedule date.
        headersSupportFragment.setOnHeaderViewSelectedListener { _, _ -> scheduleViewModel.emitDate() }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun runEntranceTransition(entranceTransition: Any?) {
        super.runEntranceTransition(entranceTransition)
    }

    /**
     * Stores the position, then calls BrowseSupportFragment's private onRowSelected(int) by
     * reflection. getDeclaredMethod throws NoSuchMethodException if the library no longer declares
     * that exact signature.
     */
    fun selectRow(position: Int) {
        lastSelectFragment = position
        // onRowSelected is not accessible from subclasses
        val onRowSelectedMethod = BrowseSupportFragment::class.java.getDeclaredMethod(
            "onRowSelected",
            Integer.TYPE
        )
        onRowSelectedMethod.isAccessible = true
        onRowSelectedMethod.invoke(
            this,
            position
        )
    }

    /**
     * The tag check keeps repeated Info clicks from stacking overlays. The back stack entry lets
     * Back remove the overlay.
     */
    fun showInfoOverlay() {
        if (parentFragmentManager.findFragmentByTag("TextOverlayFragment") != null) {
            return
        }

        parentFragmentManager.commit {
            add(
                R.id.main_browse_fragment,
                TextOverlayFragment.newInstance(
                    title = getString(R.string.menu_info),
                    text = getString(R.string.menu_info_placeholder),
                    closeButtonText = getString(R.string.overlay_close)
                ),
                "TextOverlayFragment"
            )
            addToBackStack("TextOverlayFragment")
        }
    }

    /**
     * indexOf yields -1 if the row is not in the adapter.
     */
    private fun navigateTo(selectedHeader: Row) {
        if (!onMenuItemClicked(selectedHeader)) {
            selectRow((adapter as ArrayObjectAdapter).indexOf(selectedHeader))
        }
    }

    /**
     * Signature matches the header click listener; the view holder is unused.
     */
    fun navigateTo(
        holder: RowHeaderPresenter.ViewHolder,
        row: Row
    ) {
        navigateTo(row)
    }

    /**
     * The header id is compared as a Long with each screen id. The cast assumes a PageRow. With no
     * match, the analytics title is empty and onMenuItemClicked gets null, which returns false.
     */
    fun onMenuItemClicked(selectedHeader: Row): Boolean {
        val screen = MainScreens.entries.firstOrNull {
            it.id.toLong() == (selectedHeader as PageRow).headerItem.id
        }
        val title = screen?.let { getString(it.descRes) }.orEmpty()
        Analytics.sendEvent(AnalyticsState.BackSideItem(title))
        return onMenuItemClicked(screen)
    }
    /**
     * Scans every adapter item for the header whose id equals the screen id. A DividerRow has no
     * header item, so its access throws and is swallowed as a non-match. With no match, for
     * example Channels outside RU, indexOfFirst gives -1, and that is what selectRow receives.
     */
    fun navigateTo(screens: MainScreens){
        if (!onMenuItemClicked(screens)){
            val indexToSelect = (adapter as ArrayObjectAdapter).unmodifiableList<Any>().indexOfFirst {
                // Divider rows have no header item
                try {
                    if ((it as Row).headerItem.id.toInt() == screens.id) {
                        return@indexOfFirst true
                    }
                } catch (e: Exception) {
                }
                return@indexOfFirst false
            }
            selectRow(indexToSelect)
        }
    }


}
