/*
 * Hosts the credit-card guided-step fragment as its root and reports every user interaction as a
 * click event.
 */
package ru.obsavel.android.tv.ui.fragment

import android.os.Bundle

import androidx.leanback.app.GuidedStepSupportFragment

import dagger.hilt.android.AndroidEntryPoint

import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
class EnterCreditCardActivity : Hilt_EnterCreditCardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // On recreation the fragment manager restores the fragment, so adding it only on a fresh
       // start avoids a second copy.
       if (savedInstanceState == null) {
           GuidedStepSupportFragment.addAsRoot(
               this,
               EnterCreditCardFragment(),
               android.R.id.content
            )
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key or touch interaction is sent as UserEvent.Click, whatever kind of input it
        // was.
        sendUserEvent(this, UserEvent.Click, )
    }
    companion object {
        const val BACKGROUND = "background"
    }
}
