package tv.valvoro.ads.listeners;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.valvoro.ads.entries.AdData;

/**
 * Base class with empty callbacks; overriding any subset is enough and nothing has to call super.
 */
public class AdProcessingListener {
    public AdProcessingListener() {
    }

    public void onEndProcessingAd(@NotNull AdData adData) {

    }

    public void onEndPlayingAd(@NotNull AdData adData) {

    }

    public void onGoTo() {

    }

    public void onSkip() {

    }

    public void onStartPlayingAd(@NotNull AdData adData) {

    }

    public void onCreativeLoaded(@NotNull AdData adData) {

    }

    /**
     * @deprecated Use new onAdError(ad: AdData, error: Throwable) method. Some errors will be duplicated with onAdError
     */
    @kotlin.Deprecated(message = "Use new onAdError(ad: AdData, error: Throwable) method. Some errors will be duplicated with onAdError", replaceWith = @ReplaceWith(expression = "onAdError(ad, error)", imports = {}))
    public void onGotErrorWhileUnwrap(@NotNull AdData ad, @NotNull Throwable exception) {

    }

    /**
     * Called when the error is occurred
     *
     * @param model      data model for the ad
     * @param throwable exception did occurred
     */
    public void onAdError(@NotNull AdData model, @NotNull Throwable throwable) {

    }

    public void onGotWrapperAd(@NotNull AdData adData) {

    }

    public void onClose() {

    }

    /**
     * Used when unwrapping a wrapper yields no banner; it is separate from the error callbacks and
     * none of them are called here.
     */
    public void onGotNoBannerWhileUnwrap(@NotNull AdData adData) {

    }

    /**
     * The throwable may be null, so implementations must handle a tracking failure that has no
     * cause.
     */
    public void onTrackingFailed(@NotNull AdData adData, @Nullable Throwable throwable) {
    }
}
