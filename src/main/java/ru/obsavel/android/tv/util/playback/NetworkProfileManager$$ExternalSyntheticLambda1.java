/*
 * Kotlin Function1 that casts its argument to TrackCandidate and returns the result of a static
 * lambda body in NetworkProfileManager.
 */
package ru.obsavel.android.tv.util.playback;

import kotlin.jvm.functions.Function1;

public final class NetworkProfileManager$$ExternalSyntheticLambda1 implements Function1 {

    public NetworkProfileManager$$ExternalSyntheticLambda1() {
    }

    public NetworkProfileManager$$ExternalSyntheticLambda1(int i) {
    }

    @Override
    public final Object invoke(Object p0) {
        // Any other argument type throws ClassCastException.
        return NetworkProfileManager.$r8$lambda$_T8ICbh2poxz0I69rhLWxI_E0ow((NetworkProfileManager.TrackCandidate) p0);
    }
}
