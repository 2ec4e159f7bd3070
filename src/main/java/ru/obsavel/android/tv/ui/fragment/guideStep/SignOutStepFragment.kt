/*
 * Shows a leanback guided step that asks the user to confirm signing out, with a message that
 * includes the current user's formatted number. Choosing the confirm action sets RESULT_OK, asks
 * the auth view model to log out, starts a movie refetch through onBackground and shows a toast.
 * Any action, including cancel, then finishes the host activity.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.MovieInteractor

@AndroidEntryPoint
class SignOutStepFragment : Hilt_SignOutStepFragment() {

    @Inject
    lateinit var movieInteractor: MovieInteractor

    @Inject
    lateinit var userRepository: UserRepository

    private val authViewModel: AuthViewModel by viewModels()
    /**
     * Two actions are added in order, confirm first and then cancel. Their ids must match the
     * checks in onGuidedActionClicked.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        run {
            var builder = GuidedAction.Builder(activity)
            builder = builder.id(LOGOUT.toLong())
                .title(R.string.yes)
                .focusable(true)
            actions.add(builder.build())
        }
        var builder = GuidedAction.Builder(activity)
        builder = builder.id(CANCEL.toLong()).title(R.string.cancel)
        actions.add(builder.build())
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lb_guidedstep_background, container, false)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): Guidance {
        val title = getString(R.string.logout_dialog_title)
        // The formatted current number fills the message's format argument.
        val description = getString(R.string.logout_dialog_message_tv, userRepository.currentNumberFormatted)

        return Guidance(title, description, null, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Only the confirm id does the sign-out work. Cancel, or any other id, skips straight to
        // finishing.
        if (action.id == LOGOUT.toLong()) {
            // The result is set before the activity finishes so that the caller receives
            // RESULT_OK.
            requireActivity().setResult(RESULT_OK)
            authViewModel.logout()
            // The refetch passes true and is wrapped in onBackground instead of being called
            // inline.
            onBackground { movieInteractor.fetchMoviesAsync(true)}
            Toast.makeText(requireActivity(), getString(R.string.logout_alert), Toast.LENGTH_SHORT).show()
        }
        // This runs after every click, so both actions close the screen.
        requireActivity().finishAfterTransition()
    }
    companion object {

        private const val CANCEL = 0
        private const val LOGOUT = 1
    }
}
