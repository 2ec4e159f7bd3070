/*
 * Reports Home presses by listening for the broadcast that closes system dialogs and checking
 * whether its "reason" extra is "homekey". Setting a listener creates the receiver that startWatch
 * registers and stopWatch unregisters. Clearing the listener drops the receiver, so both calls
 * then do nothing.
 */
package ru.obsavel.android.tv.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class HomeWatcher(private val mContext: Context) {
    private val mFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    private var mListener: OnHomePressedListener? = null
    private var mReceiver: InnerReceiver? = null

    interface OnHomePressedListener {
        fun onHomePressed()
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener?) {
        mListener = listener
        // Each call makes a fresh receiver, so a registered one must be unregistered with
        // stopWatch before the listener is replaced, or it is no longer reachable.
        mReceiver = if (listener == null) null else InnerReceiver()
    }

    fun startWatch() {
        mReceiver?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the not-exported flag is passed, so other apps cannot send this
                // broadcast to the receiver.
                mContext.registerReceiver(it, mFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                mContext.registerReceiver(it, mFilter)
            }
        }
    }

    fun stopWatch() {
        mReceiver?.let { mContext.unregisterReceiver(it) }
    }

    private inner class InnerReceiver : BroadcastReceiver() {
        private val systemDialogReasonKey = "reason"
        private val systemDialogReasonHomeKey = "homekey"

        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reasonKey = intent.getStringExtra(systemDialogReasonKey)
                if (reasonKey != null && mListener != null) {
                    if (reasonKey == systemDialogReasonHomeKey) {
                        mListener?.onHomePressed()
                    }
                }
            }
        }
    }
}
