package ru.evlatix.common.binderhelper

/**
 * The service version from which on the annotated call is served.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class SinceVersion(val version: Int)
