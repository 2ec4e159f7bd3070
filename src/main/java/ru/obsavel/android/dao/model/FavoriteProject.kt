package ru.obsavel.android.dao.model

/**
 * Модель элемента в лист "Избранное"
 * @property id id проекта
 * @property date дата добавления в избранное
 */
data class FavoriteProject(val id: Int, val date: Long = System.currentTimeMillis())
