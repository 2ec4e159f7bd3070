/*
 * Marks the receiving semantics node as disabled, so accessibility services report that element as
 * not enabled.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled

class InteractiveContentLambda5 : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.disabled()
    }
}
