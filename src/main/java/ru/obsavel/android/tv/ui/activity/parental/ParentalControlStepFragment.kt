/*
 * Offers a guided step where the user picks a parental age limit or turns the control off.
 * onCreateActions adds one action per configured age, using the age itself as the action id, plus
 * a disable action unless the control is already disabled. onGuidedActionClicked maps the clicked
 * id back to an age. Enabling goes through a PIN dialog that passes the age and entered PIN to the
 * repository, while disabling happens at once; both paths show a toast and close the host
 * activity.
 */
package ru.obsavel.android.tv.ui.activity.parental

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.parental.ParentalControlState
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder

@AndroidEntryPoint
class ParentalControlStepFragment : Hilt_ParentalControlStepFragment() {

    @Inject
    lateinit var parentalControl: ParentalControlRepository

    /**
     * This is lazy because resources are only reachable once the fragment is attached. The order
     * of the array sets the order of the age actions.
     */
    val ages by lazy {
        resources.getIntArray(R.array.parentals_control_ages).toList()
    }

    // Id of the "disable" action; any id that is not an age turns the control off
    private var disableControlID = 0L

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        Analytics.sendEvent(AnalyticsState.Screen(ParentalControlStepFragment::class.simpleName ?: ""))
        val title = getString(R.string.parental_control)
        val breadcrumb: String? = null
        val description = getString(R.string.parental_control_desc)
        val icon: Drawable? = null

        return GuidanceStylist.Guidance(title, description, breadcrumb, icon)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        ages.forEach {
            val action = GuidedAction.Builder(requireContext())
                .id(it.toLong())
                .title("до $it лет")
                .focusable(true)
                .build()
            actions.add(action)
        }
        // The state is read once while the actions are built, so with the control already off only
        // the age actions are offered.
        if (parentalControl.getParentalState().value != ParentalControlState.DISABLE) {
            val action = GuidedAction.Builder(requireContext())
                .id(disableControlID.toLong())
                .title("Отключить")
                .focusable(true)
                .build()
            actions.add(action)
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        val age = ages.firstOrNull { it.toLong() == action.id }
        if (age != null) {
            // The repository is updated and the activity finished only inside pinConfirmed, which
            // receives the entered PIN as its argument.
            DialogBuilder.showParentalModePinDialog(requireContext(), pinConfirmed = {
                parentalControl.enable(age, it)
                Toast.makeText(requireContext(), getString(R.string.parental_control_on), Toast.LENGTH_SHORT).show()
                requireActivity().finish()
            })
        } else {
            parentalControl.disable()
            Toast.makeText(requireContext(), getString(R.string.parental_control_off), Toast.LENGTH_SHORT).show()
            requireActivity().finish()
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }
}
