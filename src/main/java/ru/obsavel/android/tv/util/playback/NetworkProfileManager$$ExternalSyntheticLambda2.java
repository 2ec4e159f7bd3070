/*
 * Kotlin Function1 that casts its argument to TrackCandidate and returns the result of another
 * static lambda body in NetworkProfileManager.
 */
package ru.obsavel.android.tv.util.playback;

import kotlin.jvm.functions.Function1;

public final class NetworkProfileManager$$ExternalSyntheticLambda2 implements Function1 {

    public NetworkProfileManager$$ExternalSyntheticLambda2() {
    }

    public NetworkProfileManager$$ExternalSyntheticLambda2(int i) {
    }

    @Override
    public final Object invoke(Object p0) {
        // Any other argument type throws ClassCastException.
        return NetworkProfileManager.$r8$lambda$6WU7Jrl3mn4jIbz8s3_MbslhgiM((NetworkProfileManager.TrackCandidate) p0);
    }
}
