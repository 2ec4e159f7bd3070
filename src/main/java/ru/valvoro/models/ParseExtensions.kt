// The VAST time and flag parsing that the models use, done by ParseUtils.
@file:JvmName("ParseExtensions")

package ru.valvoro.models

import ru.valvoro.tvis.utils.ParseUtils

fun timeInterval(time: String): Double? = ParseUtils.timeInterval(time)

@JvmName("timeIntervalOf")
fun String.timeInterval(): Double? = ParseUtils.timeInterval(this)

fun String.toBool(): Boolean = ParseUtils.toBool(this)
