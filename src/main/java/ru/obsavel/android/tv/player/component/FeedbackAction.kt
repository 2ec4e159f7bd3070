/*
 * Leanback action with the attention icon, told apart from other controls by FEEDBACK_ACTION_ID.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import androidx.leanback.widget.Action
import ru.obsavel.android.tv.R

class FeedbackAction(context: Context) : Action(FEEDBACK_ACTION_ID) {
    companion object {
        const val FEEDBACK_ACTION_ID = 100002L
    }

    init {
        icon = context.getDrawable(R.drawable.ic_menu_attention)
    }
}
