/*
 * Callback interface for the stages of an ad being shown. Every method has an empty default body,
 * so an implementer overrides only the events it cares about. Each callback receives the AdView
 * that the event came from.
 */
package ru.valvoro.tvis.views;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.tvis.interfaces.AdView;

/**
 * Интерфейс колбеков о событиях показа рекламы.
 */
public interface AdViewListener {

    default void onTvisStart(@NotNull AdView vastAdView) {
    }

    default void onTvisFinished(@NotNull AdView vastAdView) {
    }

    default void onAdError(@NotNull AdView vastAdView) {
    }

    default void onAdStart(@NotNull AdView vastAdView) {
    }

    default void onAdFirstQuartile(@NotNull AdView vastAdView) {
    }

    default void onAdMidpoint(@NotNull AdView vastAdView) {
    }

    default void onAdThirdQuartile(@NotNull AdView vastAdView) {
    }

    default void onAdFinished(@NotNull AdView vastAdView) {
    }


    default void playBothTypes(@NotNull AdView vastAdView) {
    }

    default void playIFrame(@NotNull AdView vastAdView) {
    }
}
