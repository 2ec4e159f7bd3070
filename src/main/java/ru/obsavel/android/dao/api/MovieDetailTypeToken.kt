/*
 * Gives Gson a runtime TypeToken for deserializing JSON into MovieDetail.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken

import ru.obsavel.android.dao.model.kino.MovieDetail

class MovieDetailTypeToken : TypeToken<MovieDetail>()
