/*
 * Leanback action with the settings icon, told apart from other controls by SETTINGS_ACTION_ID.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import androidx.leanback.widget.Action
import ru.obsavel.android.tv.R

class SettingsAction(context: Context) : Action(SETTINGS_ACTION_ID) {
    companion object {
        const val SETTINGS_ACTION_ID = 100001L
    }

    init {
        icon = context.getDrawable(R.drawable.ic_settings)
    }
}
