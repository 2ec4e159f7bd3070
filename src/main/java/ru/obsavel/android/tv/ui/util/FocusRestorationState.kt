/*
 * Pairs an insertion-ordered map of FocusRequesters by key with the last focused key.
 */
package ru.obsavel.android.tv.ui.util

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

@Stable
class FocusRestorationState<K> {
    internal val registeredRequesters: MutableMap<K, FocusRequester> = linkedMapOf()
    /**
     * Held in mutableStateOf, so Compose readers recompose when it changes; only code in this
     * module can set it.
     */
    var lastFocusedKey: K? by mutableStateOf(null)
        internal set
}
