package ru.evlatix.common.binderhelper

/**
 * The service's metadata gives no version.
 */
class VersionNotFoundException(message: String) : Exception(message)
