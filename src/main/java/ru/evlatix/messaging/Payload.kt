/*
 * Wraps one string as a value type with data-class equality and copy.
 */
package ru.evlatix.messaging

data class Payload(val data: String)
