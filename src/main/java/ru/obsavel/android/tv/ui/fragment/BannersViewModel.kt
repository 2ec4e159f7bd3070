/*
 * Publishes the banner list from the settings repository's config as a StateFlow; a one-shot flow
 * reads the banners and stateIn shares the result in viewModelScope.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.Config

@HiltViewModel
class BannersViewModel @Inject constructor(
    val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Collectors get an empty list until the first subscriber starts the flow (Lazily); the flow
     * then emits the config's banners once, so later config changes do not reach this value.
     */
    val banners: StateFlow<List<Config.BannersItem>> = kotlinx.coroutines.flow.flow {
        emit(settingsRepository.config.banners)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
    )
}
