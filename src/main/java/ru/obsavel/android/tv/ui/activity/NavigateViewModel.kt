/*
 * Passes main-screen navigation requests from any caller to collectors of navigateTo through a
 * shared flow. Each request is emitted in viewModelScope.
 */
package ru.obsavel.android.tv.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.ui.fragment.MainScreens

class NavigateViewModel: ViewModel() {
    /**
     * With no replay or buffer, a request emitted while nobody collects is lost, and emit suspends
     * until current collectors receive it.
     */
    private val _navigateTo = MutableSharedFlow<MainScreens>()
    val navigateTo: SharedFlow<MainScreens> = _navigateTo

    fun navigateTo(screens: MainScreens) {
        // Launching keeps callers from suspending on emit.
        viewModelScope.launch {
            _navigateTo.emit(screens)
        }
    }
}
