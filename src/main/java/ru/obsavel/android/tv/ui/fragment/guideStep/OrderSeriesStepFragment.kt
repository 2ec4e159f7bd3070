/*
 * Shows a Leanback guided step where the user picks the order of series episodes, default or
 * reversed. When the actions are built, the current choice is read from SettingsRepository and
 * marked on one entry. Clicking an entry stores the choice as a boolean under the "order_series"
 * key and closes the step.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class OrderSeriesStepFragment : Hilt_OrderSeriesStepFragment() {

    companion object {
        const val ORDER_SERIES_YES_ACTION = 1
        const val ORDER_SERIES_NO_ACTION = 2

    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.order_series),
            getString(R.string.order_series_description),
            null,
            null
        )
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // One builder is reused for both actions, and every field set on it is set again before
        // the second build. The two descriptions test opposite values of isDefaultOrderSeries, so
        // exactly one entry shows the selected label and the other shows an empty string.
        val builder = GuidedAction.Builder(activity)
        // onGuidedActionClicked compares the id converted to Int against the same constants.
        actions.add(
            builder.id(ORDER_SERIES_YES_ACTION.toLong())
                .focusable(true)
                .title(R.string.default_order_series)
                .description(if (SettingsRepository.instance.isDefaultOrderSeries) getString(R.string.settings_selected) else "")
                .build()
        )

        actions.add(
            builder.id(ORDER_SERIES_NO_ACTION.toLong())
                .focusable(true)
                .title(R.string.reversed_order_series)
                .description(if (!SettingsRepository.instance.isDefaultOrderSeries) getString(R.string.settings_selected) else "")
                .build()
        )
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    /**
     * A click with any other id writes nothing, but the step is still closed below.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            ORDER_SERIES_YES_ACTION -> {
                SettingsRepository.instance.putBoolean("order_series", true)
            }
            ORDER_SERIES_NO_ACTION -> {
                SettingsRepository.instance.putBoolean("order_series", false)
            }
        }
        // Popping returns to the previous screen without refreshing these labels; they are rebuilt
        // from the stored setting the next time onCreateActions runs.
        parentFragmentManager.popBackStack()
    }
}
