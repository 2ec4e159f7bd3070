package ru.obsavel.android.dao.model.tv

/** The news that the lists show (see [NewsVideoKt.filterNews]). */
fun List<NewsVideo>.filterNews(): List<NewsVideo> = NewsVideoKt.filterNews(this)
