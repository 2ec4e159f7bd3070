/*
 * Keeps the DefaultLoadErrorHandlingPolicy behaviour for non-text loads, but stops a text-track
 * load at its first error and records the failure in a volatile flag. Other threads can poll the
 * flag through getHadTextTrackError and clear it with reset.
 */
package ru.obsavel.android.tv.player.subtitle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.C;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
@UnstableApi
public final class SubtitleLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
    public static final int $stable = 8;
    public volatile boolean hadTextTrackError;

    public SubtitleLoadErrorPolicy() {
        // -1 is the base class's default value, so retry counts for non-text loads match a plain
        // DefaultLoadErrorHandlingPolicy.
        super(-1);
    }

    public final boolean getHadTextTrackError() {
        return this.hadTextTrackError;
    }

    @Override
    public long getRetryDelayMsFor(@NotNull LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // Text track loads are not retried; the failure is only recorded.
        if (loadErrorInfo.mediaLoadData.trackType != C.TRACK_TYPE_TEXT) {
            return super.getRetryDelayMsFor(loadErrorInfo);
        }
        // The flag stays true until reset is called, even if later text loads succeed.
        this.hadTextTrackError = true;
        return C.TIME_UNSET;
    }

    public final void reset() {
        this.hadTextTrackError = false;
    }

    public SubtitleLoadErrorPolicy(int minimumLoadableRetryCount) {
        super(minimumLoadableRetryCount);
    }
}
