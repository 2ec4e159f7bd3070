/*
 * Receives an ad controller's callbacks: whether an ad may start, readiness with a list of
 * positions, and the end of the ad.
 */
package ru.valvoro.tvis.interfaces;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AdControllerDelegate {
    boolean shouldStartAd();
    void onAdControllerReady(@NotNull AdController controller, @NotNull List<Double> positions);
    void adFinished(boolean hits);

    /**
     * Default bodies: adFinished does nothing and shouldStartAd returns true.
     */
    final class DefaultImpls {
        public static void adFinished(@NotNull AdControllerDelegate delegate, boolean hits) {
        }

        public static boolean shouldStartAd(@NotNull AdControllerDelegate delegate) {
            return true;
        }
    }
}
