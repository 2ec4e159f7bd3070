package ru.obsavel.android.dao.model.kino

/** A movie detail with nothing loaded yet: the details row shows no description for it. */
class MovieDetailEmpty : MovieDetail()
