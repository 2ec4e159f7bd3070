/*
 * Binds a NetworkProfileManager as a no-argument function yielding its network profile; the
 * reflection metadata names getCurrentProfile, while invoke reads lastProfile.
 */
package ru.obsavel.android.tv.player

import kotlin.jvm.internal.FunctionReferenceImpl

import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import ru.obsavel.android.tv.util.playback.PlaybackConfig

class PlayerActivityAdvertisementManagerProfile(profileManager: Any?) : FunctionReferenceImpl(
    0,
    profileManager,
    NetworkProfileManager::class.java,
    "getCurrentProfile",
    "getCurrentProfile()Lru/obsavel/android/tv/util/playback/PlaybackConfig\$NetworkProfile;",
    0
), Function0<PlaybackConfig.NetworkProfile> {
    override fun invoke(): PlaybackConfig.NetworkProfile {
        // The cast throws ClassCastException if the constructor was given anything but a
        // NetworkProfileManager.
        return (receiver as NetworkProfileManager).lastProfile
    }
}
