/*
 * Base guided step that shares action ids and, when focus is true, opens the first action for
 * editing shortly after each resume.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Handler
import android.os.Looper
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.util.Log

@AndroidEntryPoint
open class BaseStepFragment : Hilt_BaseStepFragment() {

    companion object {
        const val BACK_ACTION = 1
        const val CONTINUE_ACTION = 0
        const val CARD_ACTION = 2
        const val GOOGLE_ACTION = 3
        const val NEW_CARD_ACTION = 4
        const val SAVED_CARD_ACTION = 5
        const val ACCEPT_PHONE = 6
        const val MSISDN_EXTRA = "msisdn"
    }

    /**
     * Subclasses override this with false to skip the automatic click on resume.
     */
    open val focus = true

    fun focusEditInput() {
        // After 300 ms it selects position 0 and clicks that row's view; a missing view gives null
        // and nothing is clicked, and any exception is logged rather than thrown.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                selectedActionPosition = 0
                val input = getActionItemView(selectedActionPosition)
                input?.callOnClick()
            } catch (e: Exception) {
                Log.e(e)
            }
        }, 300)
    }

    override fun onResume() {
        super.onResume()
        if (focus) {
            focusEditInput()
        }
    }
}
