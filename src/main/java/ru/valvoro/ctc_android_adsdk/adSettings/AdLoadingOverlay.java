/*
 * Contract for a loading overlay that supplies its view and starts and stops its animation.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface AdLoadingOverlay {

    @NotNull View getView();

    void startLoadingAnimation();

    void endLoadingAnimation();

}
