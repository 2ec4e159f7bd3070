package ru.obsavel.android.dao.api

/** The paging part of an answer's meta: how many items the whole list holds. */
data class Pagination(
    val total_count: Int = 0,
)
