/*
 * Ties the view's lifetime to EventBus registration: onCreateView registers, and onDestroyView
 * unregisters and drops the view reference.
 */
package ru.obsavel.android.presenter

import org.greenrobot.eventbus.EventBus

/**
 * Base of the legacy screens' presenters: holds the [view] and, while the view exists, receives
 * the app's EventBus events (the subclasses' @Subscribe methods).
 */
open class Presenter<V>(var view: V?) {

    open fun onCreateView() {
        // The check makes a repeated onCreateView harmless, because EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    open fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        view = null
    }
}
