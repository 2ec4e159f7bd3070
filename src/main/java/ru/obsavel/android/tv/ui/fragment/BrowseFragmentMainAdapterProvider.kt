/*
 * Base fragment that plugs into a BrowseSupportFragment as its main fragment, with headers turned
 * off. It supplies row limits read from config properties and decides whether the first channel
 * may play. The row limits and the adapter are lazy and cached, and the flags are recomputed from
 * appConfig and settingsRepository on each read.
 */
package ru.obsavel.android.tv.ui.fragment

import android.os.Bundle

import androidx.leanback.app.BrowseSupportFragment

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.util.PropertiesHelper

@AndroidEntryPoint
open class BrowseFragmentMainAdapterProvider : Hilt_BrowseFragmentMainAdapterProvider(), BrowseSupportFragment.MainFragmentAdapterProvider, FocusRestorable {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Null key: this base fragment names no focus position to restore.
     */
    override val focusRestorationKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the browse fragment never shows its header column for this page.
        setHeadersState(BrowseSupportFragment.HEADERS_DISABLED)
    }

    /**
     * Created on first request and then reused, so the browse fragment always gets the same
     * adapter instance.
     */
    val mainFragmentAdapterImpl by lazy {
        PageFragmentAdapterImpl(this)
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapterImpl
    }

    /**
     * Read only once the fragment is attached (requireContext throws otherwise); a missing key
     * fails the !! and a non-numeric value makes toInt throw.
     */
    val rowLimit: Int by lazy {
        PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_limit")!!.toInt()
    }

    val ROW_LIMIT_CHANNELS: Int by lazy {
        PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_limit_channels")!!.toInt()
    }

    val rowLimitFullNews: Int by lazy {
        PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_limit_full_news")!!.toInt()
    }

    val ottmedia: Boolean
        get() = appConfig.capabilities.isOttmedia
    /**
     * Для OTTMEDIA отключаем проигрывание первого канала, если не указан флаг
     * enable1tv с версией 400
     */
    val enable1tv: Boolean
        get() {
            if (!ottmedia) return true
            // A config without the ottmediaApps block leaves playback enabled.
            if(settingsRepository.config.tv.ottmediaApps == null) return true
            // Both conditions must hold: enable1tv true with version "400" gives true, while
            // version "401", "400a" or a null android block gives false.
            val isEnabled = (settingsRepository.config.tv.ottmediaApps?.android?.enable1tv == true
                    && settingsRepository.config.tv.ottmediaApps?.android?.version?.toIntOrNull() == 400)
            if (isEnabled) return true
            return false
        }
}
