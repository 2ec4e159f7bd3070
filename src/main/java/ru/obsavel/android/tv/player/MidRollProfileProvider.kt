/*
 * Exposes a NetworkProfileManager as a no-argument supplier of PlaybackConfig.NetworkProfile. Each
 * call reads the manager's lastProfile at that moment, so callers see the latest value rather than
 * a stored copy.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import ru.obsavel.android.tv.util.playback.PlaybackConfig
import kotlin.jvm.internal.FunctionReferenceImpl

private class MidRollProfileProvider(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    NetworkProfileManager::class.java,
    "getCurrentProfile",
    "getCurrentProfile()Lru/obsavel/android/tv/util/playback/PlaybackConfig\$NetworkProfile;",
    0,
), () -> PlaybackConfig.NetworkProfile {
    override fun invoke(): PlaybackConfig.NetworkProfile = (receiver as NetworkProfileManager).lastProfile
}
