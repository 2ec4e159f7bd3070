/*
 * Wraps a fragment as a function that always returns it.
 */
package ru.welsavia.channelone.tv1player.player

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment by { fragment }
