/*
 * Remembers which keyed item last held focus and sends focus back to it when a placeholder anchor
 * becomes focused. Items register their FocusRequester under a key in the shared state, and
 * focusSaveable also records the key whenever its item gains focus. On focus, the anchor looks up
 * that key, then its own key, then its fallback requester. The last key is copied into saveable
 * state so it can survive recreation, while the requester map is rebuilt by registration.
 */
package ru.obsavel.android.tv.ui.util

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned

// Focusable placeholder that, once focused, forwards focus to the last focused
// registered item, the item for the given key, or the fallback requester.
@Composable
fun <K> FocusRestorationAnchor(
    state: FocusRestorationState<K>,
    requester: FocusRequester,
    key: K? = null,
    fallbackRequester: FocusRequester? = null,
    onPositioned: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .focusRequester(requester)
            .onGloballyPositioned { onPositioned() }
            .onFocusChanged { focusState ->
                if (!focusState.isFocused) return@onFocusChanged
                // Order is last focused key, then the anchor's key, each used only while still
                // registered; e.g. last key 3 with keys {1,2} and key 2 picks 2, otherwise
                // fallbackRequester.
                val targetRequester = resolveFocusRestorationTargetKey(
                    primary = state.lastFocusedKey,
                    keys = state.registeredRequesters.keys,
                    fallback = key,
                )?.let { restoredKey ->
                    state.registeredRequesters[restoredKey]
                } ?: fallbackRequester
                // With no target, focus simply stays on the anchor.
                targetRequester?.requestFocus()
            }
            .focusable(),
    )
}

@Composable
fun <K> RegisterFocusRestorationRequester(
    key: K,
    state: FocusRestorationState<K>,
    requester: FocusRequester,
) {
    DisposableEffect(key, state, requester) {
        state.registeredRequesters[key] = requester
        onDispose {
            // Removes the entry only if it still points at this requester, so disposing an old
            // registration cannot drop a newer one made under the same key.
            if (state.registeredRequesters[key] == requester) {
                state.registeredRequesters.remove(key)
            }
        }
    }
}

fun <K> Modifier.focusSaveable(
    key: K,
    state: FocusRestorationState<K>,
    requester: FocusRequester? = null,
    includeChildren: Boolean = false,
): Modifier = composed {
    // Keyed on key, so a fresh requester is created when the key changes.
    val rememberedRequester = requester ?: remember(key) { FocusRequester() }
    DisposableEffect(key, state, rememberedRequester) {
        state.registeredRequesters[key] = rememberedRequester
        onDispose {
            if (state.registeredRequesters[key] == rememberedRequester) {
                state.registeredRequesters.remove(key)
            }
        }
    }
    focusRequester(rememberedRequester).onFocusChanged { focusState ->
        val isTracked = if (includeChildren) focusState.hasFocus else focusState.isFocused
        if (isTracked) {
            state.lastFocusedKey = key
        }
    }
}

@Composable
fun <K> rememberFocusRestorationState(): FocusRestorationState<K> {
    val state = remember { FocusRestorationState<K>() }
    // The saveable value outlives recreation; the plain remembered state object does not.
    val persistedKeyState = rememberSaveable { mutableStateOf<K?>(null) }
    // Copies the persisted key into the state once for each new state instance.
    DisposableEffect(state) {
        state.lastFocusedKey = persistedKeyState.value
        onDispose { }
    }
    // Re-runs whenever composition reads a different last key, keeping the saved copy current.
    DisposableEffect(state.lastFocusedKey) {
        persistedKeyState.value = state.lastFocusedKey
        onDispose { }
    }
    return state
}

internal fun <K> resolveFocusRestorationTargetKey(
    primary: K?,
    keys: Set<K>,
    fallback: K?,
): K? {
    return when {
        primary != null && primary in keys -> primary
        fallback != null && fallback in keys -> fallback
        else -> null
    }
}

/**
 * A timeout of zero or less turns initial focus off; otherwise it is requested only once, when
 * enabled and attached.
 */
internal fun shouldRequestInitialFocus(
    timeoutMillis: Long,
    isEnabled: Boolean,
    isAttached: Boolean,
    hasRequested: Boolean,
): Boolean = timeoutMillis > 0L && isEnabled && isAttached && !hasRequested
