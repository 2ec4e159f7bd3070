/*
 * Keeps AppMetrica's user profile ID matched to the signed-in user's ID. The singleton registers
 * itself on the default EventBus when built and syncs at once. It syncs again on each
 * SignInOutEvent, on the main thread. sync compares the repository's current user ID with the last
 * one applied and calls AppMetrica only on a change, including a change to null on sign-out.
 */
package ru.obsavel.android.tv.util.analytics

import io.appmetrica.analytics.AppMetrica

import javax.inject.Inject
import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.event.SignInOutEvent

@Singleton
class AppMetricaProfileObserver @Inject constructor(
    private val userRepository: UserRepository,
) {
    /**
     * Last ID passed to AppMetrica; it starts null, so a user who is signed out at startup causes
     * no call.
     */
    private var appliedUserId: String? = null

    init {
        // EventBus throws when the same subscriber registers twice; this check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        sync()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInOut(@Suppress("UNUSED_PARAMETER") event: SignInOutEvent) {
        sync()
    }

    fun sync() {
        val profileId = userRepository.userDataStorage.user?.userId
        if (appliedUserId == profileId) {
            return
        }
        appliedUserId = profileId

        if (profileId == null) {
            AppMetrica.setUserProfileID(null)
        } else {
            AppMetrica.setUserProfileID(profileId)
        }
    }
}
