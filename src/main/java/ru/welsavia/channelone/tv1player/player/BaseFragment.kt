package ru.welsavia.channelone.tv1player.player

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var lastDialog: Dialog? = null
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Does nothing unless the fragment is resumed; otherwise the previous dialog is dismissed
     * first so only one stays tracked.
     */
    protected fun showDialogSafely(dialog: Dialog) {
        if (!isResumed) return
        lastDialog?.dismiss()
        lastDialog = dialog
        dialog.show()
    }

    /**
     * Keeps the reference after dismissing, so a later call dismisses the same dialog again.
     */
    protected fun dismissDialogIfExist() {
        lastDialog?.dismiss()
    }

    internal fun runInMainThread(payload: () -> Unit) {
        // Always posts into the main thread's queue, even when called on the main thread
        mainThreadHandler.post { payload() }
    }
}
