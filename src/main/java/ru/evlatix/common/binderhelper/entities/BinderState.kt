/*
 * CachedBinderHelperImpl binds only from DISCONNECTED and waits for CONNECTED or NO_SERVICE.
 */
package ru.evlatix.common.binderhelper.entities

/**
 * State of a [ru.evlatix.common.binderhelper.BinderHelper]'s connection to its service.
 */
enum class BinderState {
    CONNECTED,
    DISCONNECTED,
    BINDING_DIED,
    NULL_BINDING,

    /** The service is not installed in the system. */
    NO_SERVICE,
}
