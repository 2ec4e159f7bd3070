/*
 * One-method contract that the application implements for component lookup.
 */
package ru.obsavel.android.modules.base

/** The application as the legacy screens see it: it hands out the app-wide [AppComponent]. */
interface IApp {
    fun getComponent(): AppComponent
}
