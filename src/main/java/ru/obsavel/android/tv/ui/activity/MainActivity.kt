/*
 * Picks the first fragment on a fresh start from InitActivity's promo extra. Later intents
 * delivered to the running activity that carry EXTRA_OPEN_MAIN_SCREEN ask the shared
 * NavigateViewModel for the main page. Hilt fills the @Inject fields inside super.onCreate, before
 * setContentView. navigateViewModel is created on first access and scoped to this activity.
 */
package ru.obsavel.android.tv.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.MainScreens
import ru.obsavel.android.tv.ui.fragment.MenuFragment
import ru.obsavel.android.tv.ui.fragment.PromoScreenFragment

/**
 * The main screen: the menu's browse fragment in R.id.main_browse_fragment, or first the promo
 * screen when InitActivity asks for it; the promo replaces itself with the menu when dismissed.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(R.id.main_browse_fragment) {

    /**
     * Dagger Lazy: the repository is built on the first get(), and the same instance is returned
     * afterwards.
     */
    @Inject
    lateinit var channelRepository: Lazy<ChannelOneContentRepository>

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Shared with the menu and the pages it hosts, which ask it to switch the selected menu entry.
     */
    val navigateViewModel: NavigateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // A restored instance already has its fragment back in the container.
        if (savedInstanceState == null) {
            // A missing extra reads as false, so a plain launch shows the menu.
            val showPromo = intent.getBooleanExtra(InitActivity.EXTRA_SHOW_PROMO_SCREEN, false)
            transactionDispatcher.addFragment(if (showPromo) PromoScreenFragment() else MenuFragment())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest intent instead of the one that first started
        // the activity.
        setIntent(intent)
        // The menu collects navigation only while started, so the request waits for the resume.
        if (intent.getBooleanExtra(EXTRA_OPEN_MAIN_SCREEN, false)) {
            lifecycleScope.launch {
                // withResumed runs the block once the lifecycle reaches RESUMED; if the activity
                // is destroyed first, lifecycleScope cancels it.
                withResumed { navigateViewModel.navigateTo(MainScreens.Main) }
            }
        }
    }

    companion object {
        const val EXTRA_OPEN_MAIN_SCREEN = "open_main_screen"
    }
}
