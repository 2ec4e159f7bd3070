/*
 * Empty holder class with no members, so it offers callers nothing.
 */
package ru.valvoro.tvis.interfaces;

public final class AdContentProviderKt {
}
