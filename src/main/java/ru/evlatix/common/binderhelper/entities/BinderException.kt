/*
 * Sealed, so a when over it needs no else branch: no connection, a null reply, or an absent
 * service named by the helper's tag.
 */
package ru.evlatix.common.binderhelper.entities

/**
 * Failures of a remote call made through a binder helper.
 */
sealed class BinderException(message: String) : Exception(message) {

    class ConnectionNotEstablished : BinderException("connection to the service is not established")

    class ReceivedNullValue : BinderException("the service returned null")

    class NoService(binderHelperTag: String) :
        BinderException("service [$binderHelperTag] is not present in the system")
}
