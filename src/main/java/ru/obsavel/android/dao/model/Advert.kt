/*
 * Three Long fields; no check ties duration to end minus begin.
 */
package ru.obsavel.android.dao.model

data class Advert(
    val begin: Long,
    val end: Long,
    val duration: Long
)
