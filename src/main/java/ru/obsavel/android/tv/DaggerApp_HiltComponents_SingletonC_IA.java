/*
 * Empty final class with no fields or methods, holding no state.
 */
package ru.obsavel.android.tv;

public final class DaggerApp_HiltComponents_SingletonC_IA {
}
