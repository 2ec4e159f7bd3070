package ru.valvoro.interfaces.adstate;

/**
 * AdMeta - метаданные подготовленного объявления (VastAdMeta, NoBannerAdMeta).
 */
public interface AdMeta {
}
