/*
 * Commits fragment add or replace transactions on the host activity at once when its lifecycle is
 * RESUMED, and otherwise queues each request as a triple of back stack name, fragment and add
 * flag. The dispatcher observes the host lifecycle from init, so onResume can drain the queue.
 * Every transaction targets the one container id given at construction.
 */
package ru.obsavel.android.tv.ui.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class FragmentDispatcher(
    private val host: FragmentActivity,
    @IdRes private val fragmentContainer: Int?,
) : DefaultLifecycleObserver {

    /**
     * Each triple holds the back stack name, the fragment, and true for add or false for replace.
     * Entries are added only while the host is below RESUMED.
     */
    private val pendingFragments = mutableListOf<Triple<String?, Fragment, Boolean>>()

    init {
        host.lifecycle.addObserver(this)
    }

    fun addFragment(fragment: Fragment, backStackName: String? = null) {
        val currentState = host.lifecycle.currentState
        // Only the RESUMED state passes this check, so calls made while STARTED or CREATED are
        // queued.
        val isReady = currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (isReady) {
            showFragment(backStackName, fragment, true)
        } else {
            pendingFragments.add(Triple(backStackName, fragment, true))
        }
    }

    fun replaceFragment(fragment: Fragment, backStackName: String? = null) {
        val currentState = host.lifecycle.currentState
        val isReady = currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (isReady) {
            showFragment(backStackName, fragment, false)
        } else {
            pendingFragments.add(Triple(backStackName, fragment, false))
        }
    }

    override fun onCreate(owner: LifecycleOwner) { }
    override fun onStart(owner: LifecycleOwner) { }

    // Only the most recently queued fragment is shown; the rest of the queue is dropped.
    override fun onResume(owner: LifecycleOwner) {
        while (pendingFragments.isNotEmpty()) {
            // For example, if add A and then replace B were queued, lastOrNull returns replace B,
            // and A is never committed.
            val pending = pendingFragments.lastOrNull()
            if (pending != null) {
                showFragment(pending.first, pending.second, pending.third)
                // Clearing here is what ends the while loop. Without it, the same last entry would
                // be shown on every pass.
                pendingFragments.clear()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) { }
    override fun onStop(owner: LifecycleOwner) { }
    override fun onDestroy(owner: LifecycleOwner) { }

    private fun showFragment(backStackName: String?, fragment: Fragment, shouldAdd: Boolean) {
        // A null container id drops every request, whether it was queued or called directly.
        if (fragmentContainer == null) {
            return
        }
        when {
            // A non-null name records the transaction on the back stack, so popping that entry
            // reverses the add or replace.
            backStackName != null -> if (shouldAdd) {
                host.supportFragmentManager.beginTransaction().apply {
                    addToBackStack(backStackName)
                    add(fragmentContainer, fragment)
                }.commit()
            } else {
                host.supportFragmentManager.beginTransaction().apply {
                    addToBackStack(backStackName)
                    replace(fragmentContainer, fragment)
                }.commit()
            }
            else -> if (shouldAdd) {
                host.supportFragmentManager.beginTransaction().apply {
                    add(fragmentContainer, fragment)
                }.commit()
            } else {
                host.supportFragmentManager.beginTransaction().apply {
                    replace(fragmentContainer, fragment, null)
                }.commit()
            }
        }
    }
}
