/*
 * Shows the choice of season order, either the default order or a reversed one. The stored choice,
 * as reported by isDefaultOrderSeasons, is marked as selected. onCreateActions reads the flag once
 * to build both actions. onGuidedActionClicked writes it under "order_seasons", true for the
 * default order and false for the reversed one, and then pops the step so the list is rebuilt the
 * next time it opens.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class OrderSeasonsStepFragment : Hilt_OrderSeasonsStepFragment() {

    /**
     * Both actions read isDefaultOrderSeasons with opposite conditions, so exactly one of them
     * shows the "selected" text.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val context = activity

        // The "yes" action stands for the default order, so its id maps to storing true.
        actions.add(
                GuidedAction.Builder(context)
                        .id(ORDER_SEASONS_YES_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.default_order_seasons)
                        .description(
                                if (SettingsRepository.getInstance().isDefaultOrderSeasons()) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )

        actions.add(
                GuidedAction.Builder(context)
                        .id(ORDER_SEASONS_NO_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.reversed_order_seasons)
                        .description(
                                if (!SettingsRepository.getInstance().isDefaultOrderSeasons()) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.order_seasons)
        val description = getString(R.string.order_seasons_description)

        return GuidanceStylist.Guidance(title, description, null, null)
    }

    /**
     * The Long action id is narrowed back to Int to match the constants. An unknown id writes
     * nothing, but the step is still popped.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            ORDER_SEASONS_YES_ACTION -> {
                SettingsRepository.getInstance().putBoolean(
                        "order_seasons",
                        true
                )
            }
            ORDER_SEASONS_NO_ACTION -> {
                SettingsRepository.getInstance().putBoolean(
                        "order_seasons",
                        false
                )
            }
        }
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    /**
     * Ids 1 and 2 only need to be unique within this screen. They are widened to Long when the
     * actions are built.
     */
    companion object {
        const val ORDER_SEASONS_YES_ACTION = 1
        const val ORDER_SEASONS_NO_ACTION = 2
    }
}
