package ru.valvoro.tvis.adstate;

/**
 * The interface Ad meta.
 */
public interface AdMeta {
}
