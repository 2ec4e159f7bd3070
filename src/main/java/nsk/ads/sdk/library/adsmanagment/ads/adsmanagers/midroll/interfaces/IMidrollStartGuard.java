package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

import androidx.annotation.Nullable;

/**
 * Runtime checks performed before a midroll is started.
 */
public interface IMidrollStartGuard {

    /**
     * Returns a reason when the midroll UI container is not ready,
     * or null when there is no known preparation problem.
     */
    @Nullable
    String getContainerPreparationIssue();

    /**
     * Called when a midroll start is rejected because the container is not ready.
     */
    void rejectStartBecauseContainerIsNotReady(String reason);
}
