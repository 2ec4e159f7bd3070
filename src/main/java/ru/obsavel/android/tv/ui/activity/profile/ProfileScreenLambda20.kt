/*
 * Adapts profileSemantics into a function object over SemanticsPropertyReceiver and returns
 * whatever that function returns.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ProfileScreenLambda20 : (SemanticsPropertyReceiver) -> Any? {
    override fun invoke(receiver: SemanticsPropertyReceiver): Any? {
        return profileSemantics(receiver)
    }
}
