package ru.valvoro.interfaces.adstate;

/**
 * NoBannerAdMeta - метаданные, когда объявления нет.
 */
public interface NoBannerAdMeta extends AdMeta {
}
