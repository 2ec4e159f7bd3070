/*
 * Both functions forward to ComposeFocusRestorationHostKt; the JvmName keeps the top-level form
 * apart from the extension, which has the same (View, controller) signature on the JVM.
 */
package ru.obsavel.android.tv.ui.util

import android.view.View

/** Kotlin forms of ComposeFocusRestorationHostKt.bindComposeFocusRestorationHost. */
fun View.bindComposeFocusRestorationHost(controller: ComposeFocusRestorationHostController) =
    ComposeFocusRestorationHostKt.bindComposeFocusRestorationHost(this, controller)

@JvmName("bindComposeFocusRestorationHostOn")
fun bindComposeFocusRestorationHost(view: View, controller: ComposeFocusRestorationHostController) =
    ComposeFocusRestorationHostKt.bindComposeFocusRestorationHost(view, controller)
