/*
 * Keeps the last registered BaseVastManager only through a weak reference, so the hook never keeps
 * a released manager in memory. simulatePlayerError passes the failure to whichever of that
 * manager's two VAST slots is playing, checking the first slot before the second.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import java.lang.ref.WeakReference;

/**
 * Debugging aid: remembers the last VAST manager created, so that a developer can make its
 * playing VAST ad fail (from a debugger) and watch the error path.
 */
final class DebugAdFailureHook {
    private static WeakReference<BaseVastManager> lastManager = new WeakReference<>(null);

    private DebugAdFailureHook() {
    }

    static void register(BaseVastManager manager) {
        lastManager = new WeakReference<>(manager);
    }

    static void simulatePlayerError() {
        BaseVastManager manager = lastManager.get();
        // Nothing happens before any register call or once the manager has been collected.
        if (manager == null) {
            return;
        }
        if (manager.firstVastAdsManagerPlaying()) {
            manager.firstVastAdsManager.simulatePlayerError();
        } else if (manager.secondVastAdsManagerPlaying()) {
            manager.secondVastAdsManager.simulatePlayerError();
        }
    }
}
